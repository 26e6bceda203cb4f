package unnamed;

/**
 * A popup menu of text entries. Shown with show/open, it sits over the screens on its own layer; fire
 * or a tap on an entry closes it and tells its listener the index chosen. The tutorial steps also
 * keep one as a plain widget that they draw and move themselves.
 */
public final class MenuBuilder extends BaseScreen {

    public static final int LAYER = 5;

    private final String[] items;
    private final MenuListener listener;
    private final int width;
    private final boolean centered;
    private int selected;

    public MenuBuilder(String[] items, MenuListener listener, int width, boolean centered) {
        super(LAYER);
        this.items = items;
        this.listener = listener;
        this.width = width;
        this.centered = centered;
        setSoftKeys(null, "Выберите", "Назад");
    }

    /** Shows a popup menu over the screens. */
    public static MenuBuilder show(String[] items, MenuListener listener) {
        MenuBuilder menu = new MenuBuilder(items, listener, 120, true);
        Navigator.push(menu);
        return menu;
    }

    public static MenuBuilder show(String[] items, MenuListener listener, boolean centered) {
        MenuBuilder menu = new MenuBuilder(items, listener, 120, centered);
        Navigator.push(menu);
        return menu;
    }

    /** The same as show(String[], MenuListener). */
    public static MenuBuilder buildMenu(String[] items, MenuListener listener) {
        return show(items, listener);
    }

    public static MenuBuilder open(String[] items, MenuListener listener) {
        return show(items, listener);
    }

    /** The popup shown now, or null. */
    public static MenuBuilder current() {
        BaseScreen screen = Navigator.getScreen(LAYER);
        return screen instanceof MenuBuilder ? (MenuBuilder) screen : null;
    }

    public String[] getItems() {
        return this.items;
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < this.items.length) {
            this.selected = index;
        }
    }

    /** The rects {x, y, w, h} of the entries on the screen. */
    public int[][] getItemBounds() {
        int rowH = Painter.fontHeight() + 6;
        int w = Math.min(this.width, getWidth() - 4);
        int h = rowH * this.items.length;
        int x = this.centered ? (getWidth() - w) / 2 : 2;
        int y = this.centered ? (getHeight() - getSoftKeySize() - h) / 2 : getHeight() - getSoftKeySize() - h - 2;
        int[][] rects = new int[this.items.length][];
        for (int i = 0; i < this.items.length; i++) {
            rects[i] = new int[]{x, y + i * rowH, w, rowH};
        }
        return rects;
    }

    public void paint() {
        int[][] r = getItemBounds();
        if (r.length == 0) {
            return;
        }
        int x = r[0][0], y = r[0][1], w = r[0][2], h = r[r.length - 1][1] + r[r.length - 1][3] - y;
        drawPanel(x - 2, y - 2, w + 4, h + 4);
        for (int i = 0; i < r.length; i++) {
            if (i == this.selected) {
                drawHighlightBox(r[i][0], r[i][1], r[i][2], r[i][3]);
            }
            Painter.drawText(this.items[i], r[i][0] + r[i][2] / 2, r[i][1] + r[i][3] / 2, 3, 0xffffff, 0);
        }
    }

    public void moveUp() {
        this.selected = (this.selected + this.items.length - 1) % this.items.length;
    }

    public void moveDown() {
        this.selected = (this.selected + 1) % this.items.length;
    }

    /** Closes the popup and tells the listener the entry chosen. */
    public void onFire() {
        close();
        if (this.listener != null) {
            this.listener.onMenuItem(this.selected);
        }
    }

    /** Runs the selected entry without closing: tells the listener its index (a menu drawn as a page). */
    public void activate() {
        if (this.listener != null) {
            this.listener.onMenuItem(this.selected);
        }
    }

    /**
     * The menu's layout rows as the tutorial steps read them: 0 the whole panel, 1 the first entry,
     * 2 the last entry, then entry i at row i + 3.
     */
    public int[][] getLayout() {
        int[][] items = getItemBounds();
        int[][] rows = new int[items.length + 3][];
        if (items.length == 0) {
            rows[0] = rows[1] = rows[2] = new int[]{0, 0, 0, 0};
            return rows;
        }
        int[] first = items[0];
        int[] last = items[items.length - 1];
        rows[0] = new int[]{first[0] - 2, first[1] - 2, first[2] + 4, last[1] + last[3] - first[1] + 4};
        rows[1] = first;
        rows[2] = last;
        for (int i = 0; i < items.length; i++) {
            rows[i + 3] = items[i];
        }
        return rows;
    }

    // ---------------------------------------------------------------- other names (tutorial steps)

    /** The same as setSelectedIndex. */
    public void setSelected(int index) {
        setSelectedIndex(index);
    }

    /** The same as getSelectedIndex. */
    public int getSelected() {
        return getSelectedIndex();
    }

    /**
     * Paints the menu, then the pages opened from it (the battle's main menu opens its bag, skills
     * and target picker with choose), as BaseScreen.update does; a plain menu just paints.
     */
    public void update() {
        super.update();
    }

    /** The same as moveUp. */
    public void scrollUp() {
        moveUp();
    }

    /** The same as moveDown. */
    public void scrollDown() {
        moveDown();
    }

    /** The same as moveLeft. */
    public void scrollLeft() {
        moveLeft();
    }

    /** The same as moveRight. */
    public void scrollRight() {
        moveRight();
    }

    /** A tap on an entry selects it (the menu as a tutorial widget: nothing is run or closed). */
    public void onClick(int x, int y) {
        int i = hitTest(getItemBounds(), x, y);
        if (i >= 0) {
            this.selected = i;
        }
    }

    public void onLeftSoftKey() {
        onFire();
    }

    public void onCenterSoftKey() {
        onFire();
    }

    public void onRightSoftKey() {
        close();
    }

    public void pointerPressed(int x, int y) {
        if (handleSoftKeyTap(x, y)) {
            return;
        }
        int i = hitTest(getItemBounds(), x, y);
        if (i < 0) {
            close();
        } else if (i == this.selected) {
            onFire();
        } else {
            this.selected = i;
        }
    }
}
