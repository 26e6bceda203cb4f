package stubs;

/** Battles: turns, damage from the units' stats, a win and a loss; auto battle. */
final class Battles {

    private Battles() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }
}
