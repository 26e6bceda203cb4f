package unnamed;

import core.Item;

/**
 * The mount panel ("Кобыла" in the pets menu): the hero's mounts from the server (S_MOUNTS; each
 * mount is an Item whose slot is its index there), shown as a grid, to pick one to ride or get off
 * ("Применить"), see its info ("Инф") or, from the backpack, to use an item on. It is a screen of its
 * own (display) or a panel drawn inside another screen (the backpack, a tutorial step).
 */
public class MarketPanel extends BaseScreen {

    private static final int COLUMNS = 5;

    /** The hero's mounts, by slot. */
    private static Item[] mounts = new Item[0];

    private int cursor;

    public MarketPanel() {
        super(2);
        setSoftKeys("Инф", "Применить", "Назад");
    }

    /** Replaces the hero's mounts (the server's list). */
    public static void setMounts(Item[] list) {
        mounts = list == null ? new Item[0] : list;
    }

    /** The mounts shown, in order, without the empty entries. */
    private static Item[] entries() {
        Item[] bag = mounts;
        int count = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null) {
                count++;
            }
        }
        Item[] out = new Item[count];
        count = 0;
        for (int i = 0; bag != null && i < bag.length; i++) {
            if (bag[i] != null) {
                out[count++] = bag[i];
            }
        }
        return out;
    }

    /** The item under the cursor, or null. */
    public Item getSelectedItem() {
        Item[] shown = entries();
        return this.cursor >= 0 && this.cursor < shown.length ? shown[this.cursor] : null;
    }

    /** Rides the mount under the cursor, or gets off it. */
    public void onAction() {
        Item item = getSelectedItem();
        if (item != null) {
            PetCommands.ride(item.getSlot());
        }
    }

    /** "Инф": the info of the mount under the cursor. */
    public void onLeftSoftKey() {
        Item item = getSelectedItem();
        if (item != null) {
            ListScreen.showInfo(item.getName(), item.getDescription());
        }
    }

    /** Shows the panel as a screen of its own. */
    public void display() {
        Navigator.push(this);
    }

    // ---------------------------------------------------------------- drawing

    private static int cell() {
        return (getWidth() - 20) / COLUMNS;
    }

    private static int[] cellRect(int index) {
        int size = cell();
        return new int[]{10 + (index % COLUMNS) * size, 30 + (index / COLUMNS) * size, size, size};
    }

    public void paint() {
        drawBackground();
        paintItems();
    }

    /** Draws the grid only (inside another screen). */
    public void paintItems() {
        Item[] shown = entries();
        int rows = (shown.length + COLUMNS - 1) / COLUMNS;
        int size = cell();
        drawPanel(6, 26, size * COLUMNS + 8, (rows < 1 ? 1 : rows) * size + 8);
        Painter.drawText("Кобыла", getWidth() / 2, 14, 3, 0xffff00, 0);
        for (int i = 0; i < shown.length; i++) {
            int[] r = cellRect(i);
            drawSlot(r[0], r[1], r[2], r[3]);
            shown[i].drawIcon(r[0], r[1], r[2], r[3]);
            if (i == this.cursor) {
                drawCursor(r[0], r[1], r[2], r[3]);
            }
        }
        Item item = getSelectedItem();
        if (item != null) {
            Painter.drawText(item.toString(), getWidth() / 2, 30 + (rows < 1 ? 1 : rows) * size + 10, 17, 0xffffff, 0);
        }
    }

    /** The same as paint. */
    public void update() {
        paint();
    }

    // ---------------------------------------------------------------- keys and taps

    private void moveBy(int step) {
        int count = entries().length;
        if (count > 0) {
            this.cursor = ((this.cursor + step) % count + count) % count;
        }
    }

    public void moveUp() {
        moveBy(-COLUMNS);
    }

    public void moveDown() {
        moveBy(COLUMNS);
    }

    public void moveLeft() {
        moveBy(-1);
    }

    public void moveRight() {
        moveBy(1);
    }

    public void onFire() {
        onAction();
    }

    public void onCenterSoftKey() {
        onAction();
    }

    public void onRightSoftKey() {
        close();
    }

    /** A tap on an item selects it; a tap on the selected one acts as fire on the screen on top. */
    public void pointerPressed(int x, int y) {
        if (Navigator.top() == this && handleSoftKeyTap(x, y)) {
            return;
        }
        Item[] shown = entries();
        for (int i = 0; i < shown.length; i++) {
            if (contains(cellRect(i), x, y)) {
                if (i == this.cursor) {
                    Navigator.selectCurrent();
                } else {
                    this.cursor = i;
                }
                return;
            }
        }
    }
}
