package unnamed;

/**
 * A mark the server hangs over a node for a while (an emote, a hit number, a quest sign). It names
 * its node by id; the location view attaches it once that node is on the map.
 * <p>
 * Wire format read by {@link #Sprite(DataReader)}: utf nodeId, byte kind, utf text, short frames.
 */
public final class Sprite {

    private final String nodeId;
    private final int kind;
    private final String text;
    private int frames;
    private core.Node node;
    /** The picture of a loaded sprite (a farm crop's growth stage); null for a mark over a node. */
    private Bitmap image;

    public Sprite(String nodeId, int kind, String text, int frames) {
        this.nodeId = nodeId;
        this.kind = kind;
        this.text = text == null ? "" : text;
        this.frames = frames;
    }

    /** Reads a sprite (format in the class comment). */
    public Sprite(DataReader r) {
        this(r.readString(), r.readByte(), r.readString(), r.readShort());
    }

    /**
     * A picture from the resources (a crop's growth stage, "/12/<id>.png"): a blank placeholder of
     * a crop's size when the picture is missing.
     */
    public static Sprite load(String path) {
        Sprite s = new Sprite(null, 0, "", 0);
        try {
            s.image = new Bitmap(javax.microedition.lcdui.Image.createImage(path));
        } catch (Exception e) {
            s.image = core.Resources.placeholder(24, 32, 0x50a040);
        }
        return s;
    }

    /** A blank picture of one colour (a crop stage with no art). */
    public static Sprite placeholder(int width, int height, int color) {
        Sprite s = new Sprite(null, 0, "", 0);
        s.image = core.Resources.placeholder(width, height, color);
        return s;
    }

    /** The loaded picture, or null for a mark over a node. */
    public Bitmap getImage() {
        return this.image;
    }

    /** The height of the picture, or of the mark's text line. */
    public int getHeight() {
        return this.image != null ? this.image.getHeight() : Painter.fontHeight();
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public int getKind() {
        return this.kind;
    }

    public String getText() {
        return this.text;
    }

    public void attachTo(core.Node node) {
        this.node = node;
    }

    public core.Node getNode() {
        return this.node;
    }

    /** Draws it with its bottom centre at (x, y); kind 1 rises as it ages. */
    public void draw(int x, int y) {
        int rise = this.kind == 1 ? (20 - Math.min(this.frames, 20)) : 0;
        Painter.drawText(this.text, x, y - rise, 33, this.kind == 1 ? 0xff4040 : 0xffff00, 0);
    }

    /** Counts a frame; true when it has run out. */
    public boolean tick() {
        return --this.frames <= 0;
    }
}
