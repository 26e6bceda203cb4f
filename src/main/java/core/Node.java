package core;

import java.util.Vector;

import unnamed.DataReader;
import unnamed.Painter;
import unnamed.Sprite;

/**
 * A thing that stands on a tile of a location: an NPC, a quest giver, or (as core.Character) a
 * player. A quest giver is marked by its group: 1 has a quest to give ("<!>"), 2 a quest under way
 * ("<?>"), 0 none. Sprites (marks and effects sent by the server) may hang over it for a while.
 * <p>
 * Wire format read by {@link #Node(DataReader)}: utf id, utf name, short mapId, short x, short y,
 * byte group, byte look.
 */
public class Node {

    protected String id;
    protected String name;
    protected int mapId;
    protected int x;
    protected int y;
    protected int group;
    protected int look;
    private final Vector sprites = new Vector();

    public Node(String id, String name, int mapId, int x, int y, int group) {
        this.id = id == null ? "" : id;
        this.name = name == null ? "" : name;
        this.mapId = mapId;
        this.x = x;
        this.y = y;
        this.group = group;
    }

    /** Reads a node (format in the class comment). */
    public Node(DataReader reader) {
        this(reader.readString(), reader.readString(), reader.readShort(), reader.readShort(), reader.readShort(), reader.readByte());
        this.look = reader.readByte();
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getMapId() {
        return this.mapId;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /** The tile it stands on. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** 1 a quest to give, 2 a quest under way, 0 none. */
    public int getGroup() {
        return this.group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getLook() {
        return this.look;
    }

    public void addSprite(Sprite sprite) {
        this.sprites.addElement(sprite);
    }

    /** Draws the node with its feet at (sx, sy) on the screen: body, name, quest mark, sprites. */
    public void draw(int sx, int sy, int tile, boolean showName) {
        drawBody(sx, sy, tile);
        if (showName) {
            String label = this.group == 1 ? this.name + "<!>" : this.group == 2 ? this.name + "<?>" : this.name;
            Painter.drawText(label, sx, sy - tile - 1, 33, 0xffffff, 0);
        }
        int top = sy - tile - (showName ? Painter.fontHeight() : 0) - 2;
        for (int i = this.sprites.size() - 1; i >= 0; i--) {
            Sprite sprite = (Sprite) this.sprites.elementAt(i);
            sprite.draw(sx, top);
            if (sprite.tick()) {
                this.sprites.removeElementAt(i);
            }
        }
    }

    /** The body: a box in the look's colour. */
    protected void drawBody(int sx, int sy, int tile) {
        int w = tile * 2 / 3;
        Painter.fillRect(sx - w / 2, sy - tile + 2, w, tile - 2, 0x806040 + (this.look & 7) * 0x102010);
        Painter.drawRect(sx - w / 2, sy - tile + 2, w - 1, tile - 3, 0x000000);
    }

    public String toString() {
        return this.name;
    }
}
