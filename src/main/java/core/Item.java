package core;

import unnamed.ChatLine;
import unnamed.DataReader;
import unnamed.Painter;

/**
 * One item of the game: a stack in the player's backpack, a good in a shop, a thing on a stall or
 * in a trade. It knows its id, backpack slot (0..34), type, icon, stack count, prices, lock flag,
 * name and description lines.
 * <p>
 * Wire format read by {@link #Item(DataReader)} (and written by the stand-in server): int id, byte
 * slot, byte type, short icon, short count, boolean locked, int sell price, int buy price, int stall
 * price, chat line name, byte line count, that many chat lines of description.
 */
public class Item {

    /** Types as the inventory uses them: used at once, used on a pet, on an item, on hero or pet. */
    public static final int TYPE_USE = 0, TYPE_PET = 1, TYPE_ITEM = 2, TYPE_HERO_OR_PET = 4, TYPE_USE_NOW = 6;

    private int id;
    private int slot;
    private int type;
    private int icon;
    private int count = 1;
    private boolean locked;
    private int sellPrice;
    private int buyPrice;
    private int price;
    private ChatLine name;
    private ChatLine[] description;

    /** Reads one item from a message (format in the class comment). */
    public Item(DataReader reader) {
        this.id = reader.readInt();
        this.slot = reader.readByte();
        this.type = reader.readByte();
        this.icon = reader.readShort();
        this.count = reader.readShort();
        this.locked = reader.readBoolean();
        this.sellPrice = reader.readInt();
        this.buyPrice = reader.readInt();
        this.price = reader.readInt();
        this.name = reader.readChatLine();
        int lines = reader.readByte();
        this.description = new ChatLine[lines < 0 ? 0 : lines];
        for (int i = 0; i < this.description.length; i++) {
            this.description[i] = reader.readChatLine();
        }
    }

    /**
     * An item made in the client (the tutorials): name, id, type, description, backpack slot, sell
     * price and buy price; one in the stack, its icon the id.
     */
    public Item(ChatLine name, int id, int type, ChatLine[] description, int slot, int sellPrice, int buyPrice) {
        this.name = name;
        this.id = id;
        this.type = type;
        this.description = description;
        this.slot = slot;
        this.sellPrice = sellPrice;
        this.buyPrice = buyPrice;
        this.icon = id;
    }

    private Item() {
    }

    /** A separate item with the same values (the description lines are shared: they never change). */
    public Item copy() {
        Item copy = new Item();
        copy.id = this.id;
        copy.slot = this.slot;
        copy.type = this.type;
        copy.icon = this.icon;
        copy.count = this.count;
        copy.locked = this.locked;
        copy.sellPrice = this.sellPrice;
        copy.buyPrice = this.buyPrice;
        copy.price = this.price;
        copy.name = this.name;
        copy.description = this.description;
        return copy;
    }

    /** A new stack of the same item (the caller sets the counts of both). */
    public Item split() {
        return copy();
    }

    public int getId() {
        return this.id;
    }

    /** The backpack slot, 0..34. */
    public int getSlot() {
        return this.slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getType() {
        return this.type;
    }

    /** The index of the item's picture. */
    public int getIconIndex() {
        return this.icon;
    }

    /** The number of pieces in the stack. */
    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** What a shop pays for one piece. */
    public int getSellPrice() {
        return this.sellPrice;
    }

    /** What one piece costs in a shop. */
    public int getBuyPrice() {
        return this.buyPrice;
    }

    /** The price the player asks on the stall; 0 when it is not for sale. */
    public int getPrice() {
        return this.price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public ChatLine getName() {
        return this.name;
    }

    /** The description lines; never null. */
    public ChatLine[] getDescription() {
        return this.description == null ? new ChatLine[0] : this.description;
    }

    /** Draws the item's icon in a cell, with the stack count at the bottom right when above one. */
    public void drawIcon(int x, int y, int w, int h) {
        int color = 0x406080 + (this.icon * 0x1f3a5) % 0x3f3f3f;
        Painter.fillRect(x + 3, y + 3, w - 6, h - 6, color);
        Painter.drawRect(x + 3, y + 3, w - 7, h - 7, 0xe0e0e0);
        if (this.locked) {
            Painter.fillRect(x + 2, y + 2, 4, 4, 0xffd040);
        }
        if (this.count > 1) {
            Painter.drawText(String.valueOf(this.count), x + w - 1, y + h - 1, 40, 0xffffff, 0x000000);
        }
    }

    public String toString() {
        return this.name == null ? "" : this.name.toString();
    }
}
