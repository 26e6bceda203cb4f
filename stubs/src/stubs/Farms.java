package stubs;

/** The heroes' farms: 4x4 plots, seeds, fertiliser and the storehouse. */
final class Farms {

    private Farms() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
