package stubs;

/** The settings array, the phone binding and the ingot lock. */
final class Settings {

    private Settings() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
