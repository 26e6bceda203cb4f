package unnamed;

/** Spell and stat requests. Each writes its {@link Msg} id and its arguments in order. */
public final class ItemStore {

    private ItemStore() {
    }

    public static void removeSpell(int ownerId, int spellId) {
        new DataWriter(Msg.C_REMOVE_SPELL).writeInt(ownerId).writeInt(spellId).send();
    }

    /** The stat point deltas of the profile (each zero or more). */
    public static void saveStats(int profileId, int d0, int d1, int d2, int d3, int d4, int d5) {
        new DataWriter(Msg.C_SAVE_STATS).writeInt(profileId).writeInt(d0).writeInt(d1).writeInt(d2)
                .writeInt(d3).writeInt(d4).writeInt(d5).send();
    }
}
