package stubs;

/** The tutorials' end and their rest notice. */
final class Tutorials {

    private Tutorials() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
