package unnamed;

/**
 * Requests that use, drop or unequip things (on the hero, a pet or an item), pick the battle pet,
 * cancel a quest and ask for a player's info. Each writes its {@link Msg} id and its arguments.
 */
public final class PetCommands {

    private PetCommands() {
    }

    /** Takes off what the owner (-1 = the hero) wears in the slot. */
    public static void unequip(int ownerId, int slot) {
        new DataWriter(Msg.C_UNEQUIP).writeInt(ownerId).writeInt(slot).send();
    }

    /** Takes off what the hero wears in the slot. */
    public static void sendUnequip(int slot) {
        unequip(-1, slot);
    }

    /** Opens the pet storage: 0 the view to put a pet in, 1 the stored pets. */
    public static void openStorage(int view) {
        new DataWriter(Msg.C_PET_STORAGE).writeByte(view).send();
    }

    /** Rides the mount at that slot, or gets off it. */
    public static void ride(int mountSlot) {
        new DataWriter(Msg.C_MOUNT_RIDE).writeInt(mountSlot).send();
    }

    public static void setBattlePet(int index, boolean battle) {
        new DataWriter(Msg.C_SET_BATTLE_PET).writeInt(index).writeBoolean(battle).send();
    }

    public static void useItem(int slot) {
        new DataWriter(Msg.C_USE_ITEM).writeInt(slot).send();
    }

    public static void useOnPet(int slot, int petId) {
        new DataWriter(Msg.C_USE_ON_PET).writeInt(slot).writeInt(petId).send();
    }

    public static void useOnItem(int slot, int targetSlot) {
        new DataWriter(Msg.C_USE_ON_ITEM).writeInt(slot).writeInt(targetSlot).send();
    }

    /** Sorts the bag. */
    public static void sortBag() {
        DataWriter.send(Msg.C_SORT_BAG);
    }

    public static void dropItem(int slot) {
        new DataWriter(Msg.C_DROP_ITEM).writeInt(slot).send();
    }

    /** Cancels the quest with this id. */
    public static void cancelQuest(ChatLine questId) {
        new DataWriter(Msg.C_CANCEL_QUEST).writeString(questId == null ? "" : questId.getText()).send();
    }

    /** Asks for a player's info. */
    public static void requestPlayerInfo(String playerId) {
        new DataWriter(Msg.C_PLAYER_INFO).writeString(playerId).send();
    }
}
