package unnamed;

/**
 * Battle commands: each is one {@link Msg#C_BATTLE_ACTION} with its action, a battle position and
 * an id; and the fight challenge.
 */
public final class BattleCommands {

    private BattleCommands() {
    }

    private static void act(int action, int position, int id) {
        new DataWriter(Msg.C_BATTLE_ACTION).writeByte(action).writeInt(position).writeInt(id).send();
    }

    /** The hero attacks the unit at position. */
    public static void attack(int position) {
        act(Msg.BA_ATTACK, position, 0);
    }

    /** The pet attacks the unit at position. */
    public static void petAttack(int position) {
        act(Msg.BA_PET_ATTACK, position, 0);
    }

    /** The hero uses a skill on position (0 when it needs no target). */
    public static void useAbility(int position, int sourceId) {
        act(Msg.BA_ABILITY, position, sourceId);
    }

    /** The pet uses a skill on position. */
    public static void petUseAbility(int position, int sourceId) {
        act(Msg.BA_PET_ABILITY, position, sourceId);
    }

    /** The hero uses an item on position. */
    public static void useItem(int position, int itemId) {
        act(Msg.BA_ITEM, position, itemId);
    }

    /** The pet uses an item on position. */
    public static void petUseItem(int position, int itemId) {
        act(Msg.BA_PET_ITEM, position, itemId);
    }

    /** Calls the pet with this profile id into the battle. */
    public static void callPet(int profileId) {
        act(Msg.BA_CALL_PET, 0, profileId);
    }

    /** The hero defends. */
    public static void defend() {
        act(Msg.BA_DEFEND, 0, 0);
    }

    /** The hero flees. */
    public static void flee() {
        act(Msg.BA_FLEE, 0, 0);
    }

    /** The pet defends. */
    public static void petDefend() {
        act(Msg.BA_PET_DEFEND, 0, 0);
    }

    /** This turn's commands are complete. */
    public static void endInput() {
        act(Msg.BA_END_INPUT, 0, 0);
    }

    /** Challenges a player to a fight. */
    public static void challenge(String playerId) {
        new DataWriter(Msg.C_CHALLENGE).writeString(playerId).send();
    }
}
