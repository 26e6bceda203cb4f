package stubs;

/** The heroes' pets and mounts, their items and spells, and the pet storage. */
final class Pets {

    private Pets() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
