package unnamed;

/** A node moved to a tile (event kind 0). */
public final class MoveEvent extends Event {

    private final int x;
    private final int y;

    public MoveEvent(String nodeId, int x, int y) {
        super(MOVE, nodeId, null);
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }
}
