package core;

/**
 * The state of the player's stay on one location: the node or player last tapped (the target).
 * A location change resets it.
 */
public final class GameState {

    private static Object target;

    private GameState() {
    }

    /** The tapped core.Node or core.Character, or null. */
    public static Object getTarget() {
        return target;
    }

    public static void setTarget(Object tapped) {
        target = tapped;
    }

    /** Forgets the location's state. */
    public static void reset() {
        target = null;
    }
}
