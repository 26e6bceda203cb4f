package core;

import unnamed.DataReader;
import unnamed.Painter;

/**
 * A hero on the location: the player's own hero or another player's. It keeps the hero's id (the
 * login, a string), its contact record (name, class icon and the appearance codes it is drawn
 * from), its tile position, whether it is walking, and its status. The static draw draws a hero
 * figure from a contact's appearance codes.
 * <p>
 * Wire format read by {@link #Character(DataReader)}: string id, Contact record, short x, short y,
 * byte status kind (0 free, 2 busy: the location takes no moves or taps).
 */
public class Character {

    /** A hero's status; kind 2 means busy (in a battle or a dialogue), which blocks moving. */
    public static final class Status {
        private int kind;

        public int getKind() {
            return this.kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }
    }

    /** Whether names are drawn over the heroes (the display setting). */
    private static boolean showNames = true;

    private String id;
    private Contact contact;
    private int x;
    private int y;
    private int moveState;
    private final Status status = new Status();

    /** Reads one hero from a message (format in the class comment). */
    public Character(DataReader reader) {
        this.id = reader.readString();
        this.contact = new Contact(reader);
        this.x = reader.readShort();
        this.y = reader.readShort();
        this.status.setKind(reader.readByte());
    }

    /** A hero made in the client. */
    public Character(String id, Contact contact, int x, int y) {
        this.id = id;
        this.contact = contact;
        this.x = x;
        this.y = y;
    }

    /** The hero's id: its login, which requests about the hero carry. */
    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.contact.getName();
    }

    public Contact getContact() {
        return this.contact;
    }

    /** The appearance the hero is drawn from (its contact record with the appearance codes). */
    public Contact getAppearance() {
        return this.contact;
    }

    /** The class icon. */
    public int getIconIndex() {
        return this.contact.getIconIndex();
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** 0 while standing: the next step may be sent. */
    public int getMoveState() {
        return this.moveState;
    }

    public void setMoveState(int moveState) {
        this.moveState = moveState;
    }

    public Status getStatus() {
        return this.status;
    }

    public static void setShowNames(boolean show) {
        showNames = show;
    }

    public static boolean isShowNames() {
        return showNames;
    }

    /**
     * Draws a hero figure from the contact's appearance codes with its feet at (x, y): the codes
     * tint the hair, the clothes and the rest. The name is drawn over it when names are shown.
     */
    public static void draw(Contact look, int x, int y) {
        int[] codes = look == null ? new int[0] : look.getLooks();
        int h = Layout.spriteHeight;
        int w = h / 2;
        int top = y - h;
        // body (code 1: clothes), head, hair (code 0)
        Painter.fillRect(x - w / 2, top + h / 3, w, h - h / 3, colour(codes, 1, 0x4060a0));
        Painter.fillRect(x - w / 3, top + 2, w * 2 / 3, h / 3 - 2, 0xf0c8a0);
        Painter.fillRect(x - w / 3, top, w * 2 / 3, h / 8, colour(codes, 0, 0x603010));
        if (showNames && look != null && look.getName() != null && look.getName().length() > 0) {
            Painter.drawText(look.getName(), x, top - 1, 33, 0xffffff, 0);
        }
    }

    /** A colour picked by an appearance code (the lowest bit is the gender). */
    private static int colour(int[] codes, int index, int base) {
        if (index >= codes.length || codes[index] < 0) {
            return base;
        }
        return base ^ ((codes[index] * 0x3a5f17) & 0x7f7f7f);
    }

    public String toString() {
        return this.id;
    }
}
