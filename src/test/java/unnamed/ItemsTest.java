/*
 * Drives the bag, equipment, NPC shops, stalls, smith and workshop, storage, ingot payments and
 * trades with the phone's keys and taps. The client's view is checked against the hero records the
 * server keeps. The helpers read and set private fields by reflection and poll until the client
 * catches up with the server's replies, so asserts after a wait see settled state. Each test
 * enters with its own hero, whose lower-cased name is also the account. A Bot on the same server
 * port plays the other hero where one is needed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.Phone.*;

import java.io.DataInputStream;
import java.lang.reflect.Field;

import org.junit.Test;

/** Items and trade, driven with the phone's keys against the stand-in server; a Bot is the other hero. */
public class ItemsTest {

    /** A field (static when o is a Class), set to v unless v is null. */
    static Object field(Object o, String name, Object v) throws Exception {
        // With a Class, the search starts at that class and reads a static field through a null
        // target.
        Class c = o instanceof Class ? (Class) o : o.getClass();
        // Climbs the superclass chain until some class declares the name. If none does,
        // getSuperclass reaches null and the next lookup throws NullPointerException, which ends
        // the loop.
        while (true) {
            try {
                Field x = c.getDeclaredField(name);
                x.setAccessible(true);
                Object t = o instanceof Class ? null : o;
                // A null v means read only, so this helper can never set a field to null.
                if (v != null) {
                    x.set(t, v);
                }
                // The value is read after any set, so a setting call returns the new value.
                return x.get(t);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    static Object field(Object o, String name) throws Exception {
        return field(o, name, null);
    }


    static Object hero(String name) throws Exception {
        // The hero record is reached through the session the server keeps under that hero's name.
        return field(start().getGame().sessionOf(name), "hero");
    }


    static Object thing(String name, int slot) throws Exception {
        // The server's own bag; an empty slot reads as null.
        return ((Object[]) field(hero(name), "bag"))[slot];
    }

    static int num(Object o, String name) throws Exception {
        // The field must hold an Integer, or the cast fails.
        return ((Integer) field(o, name)).intValue();
    }

    static core.Item item(int slot) {
        // The client's copy of the bag, as opposed to the server's copy that thing reads.
        return InventoryScreen.items[slot];
    }

    static void enter(final String hero) throws Exception {
        // For example, "Packer" enters as account "packer".
        enterWorld(hero.toLowerCase(), hero);
        waitFor(new Condition() {
            public boolean holds() {
                // The world counts as loaded once there is a map with at least one node; the extra
                // frames let the location screen settle.
                return Server.getMap() != null && Server.getNodes().length > 0;
            }
        }, 10000);
        frames(14);
    }


    static void tapTile(int x, int y) throws Exception {
        int t = Server.tileSize();
        // Taps the tile's centre in screen pixels: x * t + t / 2 minus the view offset. With t of
        // 16 and view at 0, tile (1, 1) is tapped at (24, 24).
        tap(x * t + t / 2 - num(Server.class, "viewX"), y * t + t / 2 - num(Server.class, "viewY"));
    }

    /** "Меню", then tile i of the in-game menu. */
    static void tile(int i) throws Exception {
        waitTop(LocationScreen.class);
        frames(3);
        press(LEFT_SOFT);
        waitTop(InGameMenuScreen.class);
        // Each DOWN moves one tile down the menu, so i presses reach tile i, and the second
        // LEFT_SOFT opens it.
        for (int k = 0; k < i; k++) {
            key(DOWN);
        }
        press(LEFT_SOFT);
    }

    /** Chooses entry i of the popup menu or choice shown. */
    static void choose(int i) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                // Either a popup menu or a choice dialog can carry the entries.
                return Navigator.top() instanceof MenuBuilder || Navigator.top() instanceof Alerts.Choice;
            }
        }, 5000);
        for (int k = 0; k < i; k++) {
            key(DOWN);
        }
        press(FIRE);
    }

    /** Waits for an alert that starts so, and closes it. */
    static void alert(final String start) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                // Matches on the start only, so callers can leave out counts and names at the end;
                // FIRE then closes the alert.
                return Alerts.current() != null && Alerts.current().startsWith(start);
            }
        }, 8000);
        press(FIRE);
    }

    /** Waits until the bag's slot holds that thing (null: nothing), with that count (0: any). */
    static void waitItem(final int slot, final String name, final int count) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                core.Item i = item(slot);
                // A null name waits for an empty slot; a count of 0 accepts any count.
                return name == null ? i == null : i != null && name.equals(i.toString()) && (count == 0 || i.getCount() == count);
            }
        }, 8000);
    }

    /** Waits until a field (of a server record too) reads as v. */
    static void waitField(final Object o, final String name, final Object v) throws Exception {
        waitFor(new Condition() {
            public boolean holds() {
                try {
                    // Comparing string forms lets an Integer 5 match a field holding 5. A read
                    // that throws counts as not yet, and the wait keeps polling.
                    return String.valueOf(v).equals(String.valueOf(field(o, name)));
                } catch (Exception e) {
                    return false;
                }
            }
        }, 8000);
    }

    static void press(int... keys) throws Exception {
        for (int k = 0; k < keys.length; k++) {
            key(keys[k]);
        }
    }

    @Test
    public void backpackUseLockDropTidyAndUseOnPet() throws Exception {
        enter("Packer");
        tile(1);
        final BaseScreen bag = waitTop(InventoryScreen.class);
        assertEquals("Зелье жизни", item(0).toString());
        assertEquals(5, item(0).getCount());
        // HP is set to 40 on the server; the potion brings it to 90 and leaves 4 of the 5 potions.
        field(hero("Packer"), "hp", new Integer(40));
        press(FIRE);
        choose(1);
        alert("Применено: Зелье жизни");
        assertEquals(4, item(0).getCount());
        assertEquals(90, num(hero("Packer"), "hp"));
        press(FIRE);
        // Popup entry 2 locks the item, and entry 3 on a locked item is refused with "Замок",
        // leaving it in both bags.
        choose(2);
        waitField(item(0), "locked", Boolean.TRUE);
        press(FIRE);
        choose(3);
        alert("Замок");
        assertTrue(item(0) != null && thing("Packer", 0) != null);
        // On slot 1, entry 3 and then confirmation 1 drop it, emptying the slot on the client and
        // on the server.
        press(RIGHT, FIRE);
        choose(3);
        choose(1);
        waitItem(1, null, 0);
        assertNull(thing("Packer", 1));
        // LEFT_SOFT tidies the bag, which moves the two "Камень силы" into the now-empty slot 1
        // while the same screen stays on top.
        press(LEFT_SOFT);
        waitItem(1, "Камень силы", 2);
        assertTrue(top() == bag);
        // Entry 1 here puts the bag into mode 1, where FIRE sends a use-on-pet request instead of
        // using the item.
        press(RIGHT, FIRE);
        choose(1);
        assertEquals(1, num(bag, "mode"));
        press(FIRE);
        frames(10);
        assertTrue(start().getGame().sessionOf("Packer").received.contains(new Short(Msg.C_USE_ON_PET)));
    }

    @Test
    public void equipmentShowsWornInfoAndTakesOff() throws Exception {
        enter("Armor");
        tile(0);
        choose(0);
        final BaseScreen armor = waitTop(ArmorScreen.class);
        // The worn sword sits in equipment slot 4, and the screen shows 100 max HP.
        assertEquals("Меч новичка", ((core.Item[]) field(armor, "slots"))[4].toString());
        assertEquals(100, num(armor, "maxHp"));
        // Four DOWNs reach slot 4, and FIRE opens an info list headed by the item's name.
        press(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals("Меч новичка", String.valueOf(field(waitTop(ListScreen.class), "header")));
        press(RIGHT_SOFT);
        waitTop(ArmorScreen.class);
        // LEFT_SOFT takes the item off: the server's worn slot 4 empties and the sword lands in
        // bag slot 5.
        press(LEFT_SOFT);
        alert("Снято: Меч новичка");
        assertNull(((Object[]) field(hero("Armor"), "worn"))[4]);
        waitItem(5, "Меч новичка", 1);
    }

    @Test
    public void npcShopsSellForGoldAndIngots() throws Exception {
        enter("Shopper");
        tapTile(1, 1);
        waitTop(ShopBuyScreen.class);
        // Three UPs make the quantity 3. The gold falls from 1000 to 940, so the potions cost 20
        // each, and the stack grows from 5 to 8.
        press(FIRE, UP, UP, UP, FIRE);
        alert("Куплено: Зелье жизни x3");
        assertEquals(940, App.getGold());
        assertEquals(8, item(0).getCount());
        press(RIGHT_SOFT);
        // This shop charges ingots: one pair of wings leaves 5 on the client and 5 on the server.
        tapTile(3, 1);
        waitTop(ShopBuyScreen.class);
        press(FIRE, UP, FIRE);
        alert("Куплено: Крылья феникса x1");
        assertEquals(5, App.getIngots());
        assertEquals(5, num(hero("Shopper"), "ingots"));
    }

    @Test
    public void stallSellsToAnotherHero() throws Exception {
        enter("Seller");
        Bot b = Bot.enter(start().getPort(), "stallbuyer", "StallBuyer");
        try {
            tile(6);
            choose(0);
            type("Лавка", "ОК");
            waitTop(StallPriceScreen.class);
            assertTrue(StallPriceScreen.launched);
            // Five UPs set a price of 5 on bag slot 0, which the server records on that item.
            press(FIRE, UP, UP, UP, UP, UP, FIRE);
            waitField(thing("Seller", 0), "stallPrice", new Integer(5));
            press(RIGHT_SOFT);
            waitTop(LocationScreen.class);
            // While the stall is open, the location screen's middle label reads "Управление".
            assertEquals("Управление", field(Navigator.getScreen(0), "middleLabel"));
            b.send(Msg.C_TAP, new Bot.DataBuilder().utf("Seller").bytes());
            // The reply is read in order: the test checks the leading byte and a single listed
            // entry, and keeps the shop id and slot to send back in the purchase.
            DataInputStream in = b.await(Msg.S_SHOP);
            assertEquals(0, in.readByte());
            int shop = in.readInt();
            assertEquals(1, in.readByte());
            assertEquals(1, in.readInt());
            int slot = in.readByte();
            // Two potions at 5 each make 10: the seller goes from 1000 to 1010, the buyer from
            // 1000 to 990, and the stack from 5 to 3.
            b.send(Msg.C_BUY, new Bot.DataBuilder().writeInt(shop).writeInt(slot).writeInt(2).bytes());
            b.await(Msg.S_ITEM);
            alert("Продано: Зелье жизни x2 за 10 золота");
            assertEquals(1010, App.getGold());
            assertEquals(3, item(0).getCount());
            assertEquals(990, num(hero("StallBuyer"), "gold"));
            // Leaving the price screen closes the stall, clearing both the static flag and the
            // server's stall.
            press(RIGHT_SOFT);
            assertFalse(StallPriceScreen.launched);
            frames(5);
            assertNull(field(hero("Seller"), "stall"));
            // The Bot prices its slot 1 at 5 and opens its own stall, so the seller can buy from
            // it.
            b.send(Msg.C_SET_PRICE, new Bot.DataBuilder().writeInt(1).writeInt(5).bytes());
            b.send(Msg.C_STALL_OPEN, new Bot.DataBuilder().utf("Бот").bytes());
            b.await(Msg.S_STALL);
            tapTile(num(hero("StallBuyer"), "x"), num(hero("StallBuyer"), "y"));
            waitTop(ShopBuyScreen.class);
            // One potion at 5: 1010 − 5 = 1005 for the seller and 990 + 5 = 995 for the Bot.
            press(FIRE, UP, FIRE);
            alert("Куплено: Зелье жизни x1");
            assertEquals(1005, App.getGold());
            assertEquals(995, num(hero("StallBuyer"), "gold"));
            // the potion bought lies beside the priced stack of its kind: each stack keeps its own price
            press(RIGHT_SOFT);
            tile(6);
            choose(0);
            type("Лавка", "ОК");
            waitTop(StallPriceScreen.class);
            // Five RIGHTs reach slot 5, the newly bought potion, and three UPs price it at 3,
            // while slot 0 keeps its 5.
            press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, UP, UP, UP, FIRE);
            waitField(thing("Seller", 5), "stallPrice", new Integer(3));
            assertEquals(5, num(thing("Seller", 0), "stallPrice"));
            b.send(Msg.C_TAP, new Bot.DataBuilder().utf("Seller").bytes());
            in = b.await(Msg.S_SHOP);
            in.readByte();
            in.readInt();
            // The stall now lists two entries, one for each priced stack.
            assertEquals(2, in.readByte());
        } finally {
            // The flag is static, so it is reset even when the test fails, and later tests start
            // with it false.
            StallPriceScreen.launched = false;
            b.close();
        }
    }

    @Test
    public void smithEnhancesAndWorkshopRepairs() throws Exception {
        enter("Smithy");
        tapTile(9, 3);
        waitTop(BlacksmithScreen.class);
        // Four RIGHTs pick bag slot 4, the boots. The enhancement costs 50 gold, so 1000 becomes
        // 950, and the boots become "+1".
        press(FIRE, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, DOWN, DOWN, DOWN, FIRE);
        alert("Усилено вещей: 1");
        assertEquals("Старые сапоги +1", item(4).toString());
        assertEquals(950, App.getGold());
        tapTile(7, 1);
        waitTop(CraftScreen.class);
        // The workshop repairs the same slot; afterwards the item's description has a single line.
        press(FIRE, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, DOWN, DOWN, DOWN, DOWN, FIRE);
        alert("Отремонтировано: 1");
        assertFalse(field(thing("Smithy", 4), "broken") == Boolean.TRUE);
        assertEquals(1, item(4).getDescription().length);
    }

    @Test
    public void storageRenameDepositWithdraw() throws Exception {
        enter("Keeper");
        tapTile(9, 1);
        waitTop(LibraryScreen.class);
        press(LEFT_SOFT);
        // LEFT_SOFT renames the storage, and the server keeps the new name on the hero.
        type("Мой", "ОК");
        alert("Склад: Мой");
        assertEquals("Мой", field(hero("Keeper"), "storageName"));
        // RIGHT_SOFT and then FIRE deposit slot 0, which empties it and puts one entry in the
        // server's stored list.
        press(RIGHT_SOFT, FIRE);
        waitItem(0, null, 0);
        assertEquals(1, ((java.util.Vector) field(hero("Keeper"), "stored")).size());
        press(RIGHT_SOFT);
        tapTile(9, 1);
        waitTop(LibraryScreen.class);
        // FIRE in storage takes the entry back, so slot 0 again holds 5 potions and the stored
        // list is empty.
        press(FIRE);
        waitItem(0, "Зелье жизни", 5);
        assertEquals(0, ((java.util.Vector) field(hero("Keeper"), "stored")).size());
    }

    @Test
    public void tradeChangesHandsWhenBothConfirm() throws Exception {
        enter("Swapper");
        Bot b = Bot.enter(start().getPort(), "partner", "Partner");
        try {
            // The partner's second pet is taken before the trade, so it can be found among the
            // swapper's pets afterwards.
            Object pet = ((java.util.Vector) field(field(hero("Partner"), "pets"), "pets")).elementAt(1);
            waitFor(new Condition() {
                public boolean holds() {
                    return Server.findCharacter("Partner") != null;
                }
            }, 8000);
            press(FIRE);
            waitTop(NearbyPeopleScreen.class);
            press(FIRE);
            choose(3);
            waitTop(TradeMenu.class);
            b.await(Msg.S_TRADE_OPEN);
            press(FIRE);
            choose(0);
            // The swapper offers potions with two UPs as the quantity, and the Bot sees the offer.
            press(LEFT_SOFT, UP, UP, LEFT_SOFT, LEFT_SOFT);
            DataInputStream in = b.await(Msg.S_TRADE_OFFER);
            assertEquals(1, in.readInt());
            // The Bot offers its pet's id and 100 gold, which the trade menu shows as
            // offeredMoney.
            b.send(Msg.C_TRADE_OFFER, new Bot.DataBuilder().writeInt(1).writeByte(1).writeInt(num(pet, "id")).writeInt(100).bytes());
            waitField(TradeMenu.class, "offeredMoney", new Integer(100));
            press(UP, UP, UP, UP, UP, UP, FIRE);
            waitTop(PetProfileScreen.class);
            press(RIGHT_SOFT);
            waitTop(TradeMenu.class);
            // After one side confirms, nothing moves: the server still counts 5 potions until the
            // Bot confirms too.
            press(LEFT_SOFT);
            alert("Ожидание");
            frames(5);
            assertEquals(5, num(thing("Swapper", 0), "count"));
            b.send(Msg.C_TRADE_CONFIRM, new byte[0]);
            alert("Обмен завершён");
            assertFalse(Navigator.top() instanceof TradeMenu);
            // After both confirm, the swapper has 1000 + 100 gold, 3 potions and the pet, and the
            // partner's potions go from 5 to 7.
            assertEquals(1100, App.getGold());
            assertEquals(3, item(0).getCount());
            assertEquals(7, num(thing("Partner", 0), "count"));
            assertTrue(((java.util.Vector) field(field(hero("Swapper"), "pets"), "pets")).contains(pet));
        } finally {
            b.close();
        }
    }

    @Test
    public void realBalanceRechargeNotPaidAndHistory() throws Exception {
        enter("Payer");
        tile(6);
        choose(2);
        // Entry 2 of the menu's sixth tile shows the ingot balance of 10.
        alert("Слитки: 10");
        tile(6);
        choose(1);
        choose(0);
        choose(0);
        waitTop(PaymentScreen.class);
        press(FIRE);
        // A card number and password are typed in, but the payment fails and the ingots stay at
        // 10.
        type("12345678", "ОК");
        press(DOWN, FIRE);
        type("pw", "ОК");
        press(DOWN, FIRE);
        alert("Платёж не прошёл");
        assertEquals(10, num(hero("Payer"), "ingots"));
        tile(6);
        choose(1);
        choose(3);
        // The history's first entry ends with the unpaid 10.
        assertTrue(String.valueOf(((Object[]) field(waitTop(ListScreen.class), "items"))[0]).endsWith("10 - не оплачено"));
        press(RIGHT_SOFT);
        tile(6);
        choose(3);
        // Entry 3 locks the ingots, and the server records the lock on the hero.
        alert("Слитки заблокированы");
        assertEquals(Boolean.TRUE, field(hero("Payer"), "ingotsLocked"));
    }

    /** Sell mode; the refusals: too little money (client and server), a locked item, a full bag. */
    @Test
    public void sellModeAndRefusals() throws Exception {
        enter("Poor");
        tapTile(5, 1);
        // The tile at (5, 1) opens the bag in mode 3, which sells.
        assertEquals(3, num(waitTop(InventoryScreen.class), "mode"));
        // The tap at the bottom centre starts a sale. Two UPs make it 2 potions for 20, which is
        // 10 each, bringing 1000 to 1020.
        tap(BaseScreen.getWidth() / 2, BaseScreen.getHeight() - 3);
        press(UP, UP, LEFT_SOFT);
        alert("Продано: Зелье жизни x2 за 20 золота");
        assertEquals(1020, App.getGold());
        // Locked on the server only, so the client's request reaches the server and is refused,
        // leaving the count at 3.
        field(thing("Poor", 0), "locked", Boolean.TRUE);
        tap(BaseScreen.getWidth() / 2, BaseScreen.getHeight() - 3);
        press(UP, LEFT_SOFT);
        alert("Вещь заблокирована");
        assertEquals(3, num(thing("Poor", 0), "count"));
        press(RIGHT_SOFT);
        tapTile(3, 1);
        waitTop(ShopBuyScreen.class);
        // Three ingot items are too dear, and the client refuses before sending, so the server
        // never receives a buy request.
        press(FIRE, UP, UP, UP, FIRE);
        alert("Менее слитка");
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertFalse(start().getGame().sessionOf("Poor").received.contains(new Short(Msg.C_BUY)));
        // With 10 gold, one potion at 20 is refused.
        field(hero("Poor"), "gold", new Integer(10));
        tapTile(1, 1);
        waitTop(ShopBuyScreen.class);
        press(FIRE, UP, FIRE);
        alert("Недостаточно золота");
        Object[] bag = (Object[]) field(hero("Poor"), "bag");
        // Every empty slot is filled with the object in slot 2, so the bag has no room when the
        // gold is restored.
        for (int k = 0; k < bag.length; k++) {
            bag[k] = bag[k] == null ? bag[2] : bag[k];
        }
        field(hero("Poor"), "gold", new Integer(1000));
        press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, FIRE, UP, FIRE);
        alert("Рюкзак полон");
        assertEquals(1000, num(hero("Poor"), "gold"));
    }

    /** Only one side confirms, then the other cancels: nothing changes hands; a locked thing is not offered; the money is locked once offered. */
    @Test
    public void tradeConfirmedByOneSideMovesNothing() throws Exception {
        enter("Half");
        Bot b = Bot.enter(start().getPort(), "halfbot", "HalfBot");
        try {
            b.send(Msg.C_TRADE_REQUEST, new Bot.DataBuilder().utf("Half").bytes());
            waitTop(TradeMenu.class);
            field(thing("HalfBot", 1), "locked", Boolean.TRUE);
            // An offer that names the Bot's locked slot 1 is refused with that item's name.
            b.send(Msg.C_TRADE_OFFER, new Bot.DataBuilder().writeInt(1).writeByte(0).writeInt(1).writeInt(1).writeInt(0).bytes());
            assertEquals("Вещь заблокирована: Зелье маны", b.await(Msg.S_MESSAGE).readUTF());
            // This offer names slot 0 instead and carries 7 gold.
            b.send(Msg.C_TRADE_OFFER, new Bot.DataBuilder().writeInt(1).writeByte(0).writeInt(0).writeInt(2).writeInt(7).bytes());
            waitField(TradeMenu.class, "offeredMoney", new Integer(7));
            press(LEFT_SOFT);
            b.await(Msg.S_TRADE_OFFER);
            // Six DOWNs reach the money entry; once money is offered, FIRE opens no sub-menu.
            press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
            assertNull(field(top(), "subMenu"));
            press(LEFT_SOFT);
            alert("Ожидание");
            // The Bot cancels after only the phone has confirmed, so both bags keep 5 potions and
            // the server clears the hero's trade.
            b.send(Msg.C_TRADE_CANCEL, new byte[0]);
            alert("Обмен отменён");
            assertFalse(Navigator.top() instanceof TradeMenu);
            assertEquals(5, num(thing("HalfBot", 0), "count"));
            assertEquals(5, item(0).getCount());
            assertNull(field(hero("Half"), "trade"));
        } finally {
            b.close();
        }
    }
}
