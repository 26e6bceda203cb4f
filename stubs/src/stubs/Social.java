package stubs;

/** Chat channels, private lines, friends lists, groups and clans. */
final class Social {

    private Social() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
