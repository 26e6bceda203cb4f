package unnamed;

/**
 * A change on the location the server sends: kind 0 a node moved (MoveEvent), kind 1 a node came
 * (or changed), kind 2 a node left. The location view queues them and hands them to Server.
 * <p>
 * Wire format read by {@link #read(DataReader)}: byte kind, then kind 0: utf nodeId, short x,
 * short y; kind 1: bool player, then a core.Character record when player, else a core.Node record;
 * kind 2: utf nodeId. A player (core.Character) is a node of its own kind: its id is its login.
 */
public class Event {

    public static final int MOVE = 0, ENTER = 1, LEAVE = 2;

    private final int kind;
    private final String nodeId;
    private final core.Node node;
    private final core.Character character;

    public Event(int kind, String nodeId, core.Node node) {
        this.kind = kind;
        this.nodeId = node != null ? node.getId() : nodeId;
        this.node = node;
        this.character = null;
    }

    /** A player came (kind 1). */
    public Event(core.Character character) {
        this.kind = ENTER;
        this.nodeId = character.getId();
        this.node = null;
        this.character = character;
    }

    /** Reads one event (format in the class comment). */
    public static Event read(DataReader r) {
        int kind = r.readByte();
        if (kind == MOVE) {
            String id = r.readString();
            int x = r.readShort();
            return new MoveEvent(id, x, r.readShort());
        }
        if (kind == ENTER) {
            if (r.readBoolean()) {
                return new Event(new core.Character(r));
            }
            return new Event(ENTER, null, new core.Node(r));
        }
        return new Event(kind, r.readString(), null);
    }

    public int getKind() {
        return this.kind;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    /** The node that came (kind 1), else null. */
    public core.Node getNode() {
        return this.node;
    }

    /** The player that came (kind 1), else null. */
    public core.Character getCharacter() {
        return this.character;
    }
}
