package core;

import unnamed.DataReader;
import unnamed.MessageComposer;
import unnamed.Painter;

/**
 * A person the game shows by name: a friend or chat partner, a hero on the hero list, a clan or
 * group member. It keeps the name (the same string as the login the chat uses), the colour its
 * name is drawn in (0xFFFFFF for a friend who is online), a class icon, the group role (0 no group,
 * 1 leader, 2 member), the group id, and the appearance codes a hero is drawn from.
 * <p>
 * Wire format read by {@link #Contact(DataReader)} (and written by the stand-in server): string
 * name, int colour, byte class icon, byte group role, int group id, byte n, n bytes of appearance
 * codes.
 */
public class Contact {

    /** The colour of a friend who is online; these are listed first. */
    public static final int ONLINE = 0xFFFFFF;

    /** The name; login is the same string under the name the chat uses. */
    public String name;
    public String login;
    public int color = ONLINE;
    private int iconIndex;
    private int status;
    private int groupId = -1;
    private int[] looks = new int[0];

    /** Reads one person from a message (format in the class comment). */
    public Contact(DataReader reader) {
        this.name = this.login = reader.readString();
        this.color = reader.readInt();
        this.iconIndex = reader.readByte();
        this.status = reader.readByte();
        this.groupId = reader.readInt();
        int count = reader.readByte();
        this.looks = new int[count < 0 ? 0 : count];
        for (int i = 0; i < this.looks.length; i++) {
            this.looks[i] = reader.readByte();
        }
    }

    /** A hero made in the client (the creation preview): a name and its appearance codes. */
    public Contact(String name, int hair, int body, int weapon, int helmet, int pet) {
        this.name = this.login = name;
        this.looks = new int[]{hair, body, weapon, helmet, pet};
    }

    /** A clan member as the clan list sends it: a name, its rank and its class icon. */
    public Contact(String name, int rank, int iconIndex) {
        this.name = this.login = name;
        this.status = rank;
        this.iconIndex = iconIndex;
    }

    public String getName() {
        return this.name;
    }

    public int getColor() {
        return this.color;
    }

    public int getIconIndex() {
        return this.iconIndex;
    }

    /** The group role: 0 not in a group, 1 leader, 2 member (a clan member's rank). */
    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGroupId() {
        return this.groupId;
    }

    /** Joins a group, or leaves it with -1 (the role goes back to 0). */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
        if (groupId < 0) {
            this.status = 0;
        }
    }

    /** The appearance codes a hero is drawn from. */
    public int[] getLooks() {
        return this.looks;
    }

    /** The appearance codes as bytes (as a battle unit takes them). */
    public byte[] toBytes() {
        byte[] bytes = new byte[this.looks.length];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) this.looks[i];
        }
        return bytes;
    }

    /** Opens the private-message box addressed to this person. */
    public void openChat() {
        MessageComposer.open(this.login, 1);
    }

    /** Chooses this person in a list (a group member or leader): opens the private-message box to them. */
    public void select() {
        openChat();
    }

    /** Draws the name with its top left at (x, y), in the contact's colour. */
    public void draw(int x, int y) {
        Painter.drawText(this.name, x, y, 20, this.color, 0);
    }

    public String toString() {
        return this.name;
    }
}
