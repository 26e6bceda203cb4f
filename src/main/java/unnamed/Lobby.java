package unnamed;

/**
 * Requests about groups, clans and the tutorial's end. Each writes its {@link Msg} id and its
 * arguments in order.
 */
public final class Lobby {

    private Lobby() {
    }

    /** Reports that the tutorial ended (step, state). */
    public static void setTutorialStep(int step, int state) {
        new DataWriter(Msg.C_TUTORIAL_DONE).writeInt(step).writeInt(state).send();
    }

    // ---------------------------------------------------------------- clans

    /** Applies to join the named clan. */
    public static void selectMember(String clanName) {
        new DataWriter(Msg.C_CLAN_APPLY).writeString(clanName).send();
    }

    /** Asks for the named clan's members. */
    public static void kickMember(String clanName) {
        new DataWriter(Msg.C_CLAN_INFO).writeString(clanName).send();
    }

    public static void acceptApplication(String applicant) {
        new DataWriter(Msg.C_CLAN_ACCEPT).writeString(applicant).send();
    }

    public static void clearApplications() {
        DataWriter.send(Msg.C_CLAN_CLEAR);
    }

    /** Removes the member from the clan. */
    public static void appointMember(String member) {
        new DataWriter(Msg.C_CLAN_EXPEL).writeString(member).send();
    }

    /** Gives the member a rank 0..3. */
    public static void setRank(String member, int rank) {
        new DataWriter(Msg.C_CLAN_RANK).writeString(member).writeByte(rank).send();
    }

    // ---------------------------------------------------------------- groups

    public static void createGroup() {
        DataWriter.send(Msg.C_GROUP_CREATE);
    }

    public static void leaveGroup() {
        DataWriter.send(Msg.C_GROUP_LEAVE);
    }

    /** Applies to the group of the named leader. */
    public static void submitApplication(String leader) {
        new DataWriter(Msg.C_GROUP_APPLY).writeString(leader).send();
    }

    /** Answers the applicant's request (the "Заявки в группу" key): takes the applicant in. */
    public static void rejectApplicant(String applicant) {
        new DataWriter(Msg.C_GROUP_ACCEPT).writeString(applicant).send();
    }

    public static void removeMember(String member) {
        new DataWriter(Msg.C_GROUP_KICK).writeString(member).send();
    }

    public static void setLeader(String member) {
        new DataWriter(Msg.C_GROUP_LEADER).writeString(member).send();
    }

    /** Invites a player into the group. */
    public static void enterLobby(String playerId) {
        new DataWriter(Msg.C_GROUP_INVITE).writeString(playerId).send();
    }
}
