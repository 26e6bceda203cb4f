package unnamed;

/**
 * Requests about the hero's things: the bag, shops, storage, the smith and the workshop, trade,
 * auto battle, the stall, money and settings. Each writes its {@link Msg} id and its arguments in
 * order.
 */
public final class Inventory {

    private Inventory() {
    }

    // ---------------------------------------------------------------- money, texts, settings

    /** Real money: amount, or -1 for the balance. */
    public static void requestReal(int amount) {
        new DataWriter(Msg.C_REAL).writeInt(amount).send();
    }

    /** Pays with a card: its type (1..3), the amount, the card's number and password. */
    public static void recharge(int cardType, int amount, String number, String password) {
        new DataWriter(Msg.C_RECHARGE).writeInt(cardType).writeInt(amount).writeString(number)
                .writeString(password).send();
    }

    public static void requestIngotLock() {
        DataWriter.send(Msg.C_INGOT_LOCK);
    }

    public static void requestIngotUnlock() {
        DataWriter.send(Msg.C_INGOT_UNLOCK);
    }

    public static void requestChangedLines() {
        DataWriter.send(Msg.C_CHANGED_LINES);
    }

    public static void requestRechargeHistory() {
        DataWriter.send(Msg.C_RECHARGE_HISTORY);
    }

    /** The whole settings array (display rows and chat flags). */
    public static void sendSettings(byte[] settings) {
        new DataWriter(Msg.C_SETTINGS).writeBytes(settings).send();
    }

    /** A row of the security menu. */
    public static void sendSecurityAction(int row) {
        new DataWriter(Msg.C_SECURITY_ACTION).writeByte(row).send();
    }

    // ---------------------------------------------------------------- bag and shops

    public static void buy(int shopId, int slot, int quantity) {
        new DataWriter(Msg.C_BUY).writeInt(shopId).writeInt(slot).writeInt(quantity).send();
    }

    public static void sell(int slot, int quantity) {
        new DataWriter(Msg.C_SELL).writeInt(slot).writeInt(quantity).send();
    }

    public static void setLocked(int slot, boolean locked) {
        new DataWriter(Msg.C_LOCK_ITEM).writeInt(slot).writeBoolean(locked).send();
    }

    public static void equip(int targetKey, int itemId) {
        new DataWriter(Msg.C_EQUIP).writeInt(targetKey).writeInt(itemId).send();
    }

    public static void requestItemInfo(int itemId) {
        new DataWriter(Msg.C_ITEM_INFO).writeInt(itemId).send();
    }

    /** Details of an entry of the quest list. */
    public static void requestQuestInfo(int index) {
        new DataWriter(Msg.C_QUEST_INFO).writeInt(index).send();
    }

    public static void useSpell(int ownerId, int spellId) {
        new DataWriter(Msg.C_USE_SPELL).writeInt(ownerId).writeInt(spellId).send();
    }

    public static void setItemPrice(int itemId, int price) {
        new DataWriter(Msg.C_SET_PRICE).writeInt(itemId).writeInt(price).send();
    }

    // ---------------------------------------------------------------- smith and workshop

    public static void enhance(int[] itemIds) {
        new DataWriter(Msg.C_ENHANCE).writeInts(itemIds).send();
    }

    public static void disassemble(int[] itemIds) {
        new DataWriter(Msg.C_DISASSEMBLE).writeInts(itemIds).send();
    }

    public static void mixItems(int[] itemIds) {
        new DataWriter(Msg.C_MIX).writeInts(itemIds).send();
    }

    public static void repairItems(int[] itemIds) {
        new DataWriter(Msg.C_REPAIR).writeInts(itemIds).send();
    }

    // ---------------------------------------------------------------- storage

    /** Puts an item or a pet into storage. */
    public static void depositItem(int id) {
        new DataWriter(Msg.C_DEPOSIT).writeInt(id).send();
    }

    /** Takes an item (by id) or a pet (by list index) out of storage. */
    public static void withdrawItem(int id) {
        new DataWriter(Msg.C_WITHDRAW).writeInt(id).send();
    }

    public static void renameStorage(String name) {
        new DataWriter(Msg.C_RENAME_STORAGE).writeString(name).send();
    }

    // ---------------------------------------------------------------- trade

    /** Asks a player to trade. */
    public static void requestTrade(String playerId) {
        new DataWriter(Msg.C_TRADE_REQUEST).writeString(playerId).send();
    }

    /** The own offer: items (by bag slot and count) and pets (by id), then the money. */
    public static void offer(Object[] offered, int money) {
        int count = 0;
        for (int i = 0; offered != null && i < offered.length; i++) {
            if (offered[i] != null) {
                count++;
            }
        }
        DataWriter w = new DataWriter(Msg.C_TRADE_OFFER).writeInt(count);
        for (int i = 0; offered != null && i < offered.length; i++) {
            Object entry = offered[i];
            if (entry instanceof core.Item) {
                core.Item item = (core.Item) entry;
                w.writeByte(0).writeInt(item.getSlot()).writeInt(item.getCount());
            } else if (entry != null) {
                w.writeByte(1).writeInt(((core.Profile) entry).getId());
            }
        }
        w.writeInt(money).send();
    }

    public static void confirmTrade() {
        DataWriter.send(Msg.C_TRADE_CONFIRM);
    }

    public static void cancelTrade() {
        DataWriter.send(Msg.C_TRADE_CANCEL);
    }

    // ---------------------------------------------------------------- auto battle and stall

    /** Starts auto battle with the settings bytes. */
    public static void startAutoBattle(byte[] settings) {
        new DataWriter(Msg.C_AUTO_BATTLE_START).writeBytes(settings).send();
    }

    /** Finishes auto battle from its settings screen. */
    public static void finishAutoBattle() {
        DataWriter.send(Msg.C_AUTO_BATTLE_FINISH);
    }

    /** Asks for the saved auto battle settings. */
    public static void loadAutoBattle() {
        DataWriter.send(Msg.C_AUTO_BATTLE_LOAD);
    }

    /** Stops auto battle from the map. */
    public static void stopAutoBattle() {
        DataWriter.send(Msg.C_AUTO_BATTLE_STOP);
    }

    /** Opens the hero's stall under the name. Reply S_STALL (or S_MESSAGE when refused). */
    public static void openStall(String name) {
        new DataWriter(Msg.C_STALL_OPEN).writeString(name).send();
    }

    /** Closes the hero's stall. */
    public static void closeStall() {
        DataWriter.send(Msg.C_STALL_CLOSE);
    }
}
