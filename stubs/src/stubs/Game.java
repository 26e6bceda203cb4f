package stubs;

/** The stand-in server's state: accounts, heroes and the world, in memory. */
public final class Game {

    private final String address;

    Game(String address) {
        this.address = address;
    }

    /** Answers one request. */
    void handle(StandInServer.Session s, short id, byte[] payload) {
        s.received.addElement(new Short(id));
    }

    /** The client went away. */
    void leave(StandInServer.Session s) {
    }
}
