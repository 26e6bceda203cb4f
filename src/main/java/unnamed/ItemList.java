package unnamed;

/**
 * A scrolled list of text entries, used as a page of a Pager or inside a screen. The array it is
 * given is kept, not copied, so changes to it show at once. Each entry takes perEntry elements of the
 * array (2 for id/name or contact/line pairs); an entry whose first element is null is skipped. The
 * selected index is the array index of the selected entry's first element.
 */
public class ItemList extends BaseScreen {

    private final String title;
    private Object[] items;
    private final int perEntry;
    private final boolean framed;
    private final int visibleRows;
    private int selected = -1;
    private int scroll;
    private int areaX;
    private int areaY;
    private int areaW = -1;
    private int areaH = -1;

    public ItemList(String title, Object[] items, int perEntry, boolean framed) {
        this(title, items, 0, perEntry, framed);
    }

    /** visibleRows 0 shows as many rows as the area holds. */
    public ItemList(String title, Object[] items, int visibleRows, int perEntry, boolean framed) {
        super(2);
        this.title = title;
        this.perEntry = perEntry < 1 ? 1 : perEntry;
        this.visibleRows = visibleRows;
        this.framed = framed;
        setItems(items);
    }

    /** Places the list in a rect of the screen (by default the screen above the soft-key bar). */
    public void setArea(int x, int y, int w, int h) {
        this.areaX = x;
        this.areaY = y;
        this.areaW = w;
        this.areaH = h;
    }

    public void setItems(Object[] items) {
        this.items = items == null ? new Object[0] : items;
        this.scroll = 0;
        this.selected = -1;
        fixSelection();
    }

    public Object[] getItems() {
        return this.items;
    }

    /** Empties the list. */
    public void clear() {
        setItems(new Object[0]);
    }

    /** Moves the selection back to the first entry. */
    public void clearSelection() {
        this.selected = -1;
        this.scroll = 0;
        fixSelection();
    }

    // ---------------------------------------------------------------- entries

    private boolean isEntry(int index) {
        return index >= 0 && index < this.items.length && this.items[index] != null;
    }

    /** The array indexes of the shown entries. */
    private int[] entries() {
        int count = 0;
        for (int i = 0; i < this.items.length; i += this.perEntry) {
            if (isEntry(i)) {
                count++;
            }
        }
        int[] out = new int[count];
        count = 0;
        for (int i = 0; i < this.items.length; i += this.perEntry) {
            if (isEntry(i)) {
                out[count++] = i;
            }
        }
        return out;
    }

    private void fixSelection() {
        if (!isEntry(this.selected)) {
            int[] e = entries();
            this.selected = e.length > 0 ? e[0] : -1;
        }
    }

    private int position() {
        int[] e = entries();
        for (int i = 0; i < e.length; i++) {
            if (e[i] == this.selected) {
                return i;
            }
        }
        return -1;
    }

    private String label(int index) {
        Object last = this.items[index];
        for (int k = this.perEntry - 1; k > 0; k--) {
            if (index + k < this.items.length && this.items[index + k] != null) {
                last = this.items[index + k];
                break;
            }
        }
        if (this.items[index] instanceof core.Contact && last != this.items[index]) {
            // a chat row: the sender, then the line
            return this.items[index] + ": " + last;
        }
        return String.valueOf(last);
    }

    /** A row's text colour: a person's own colour (a friend offline is grey), else white. */
    private int rowColor(int index) {
        return this.items[index] instanceof core.Contact ? ((core.Contact) this.items[index]).getColor() : 0xffffff;
    }

    /** The array index of the selected entry (0 when the list is empty). */
    public int getSelectedIndex() {
        fixSelection();
        return this.selected < 0 ? 0 : this.selected;
    }

    /** Selects the entry that starts at an array index. */
    public void setSelectedIndex(int index) {
        if (isEntry(index)) {
            this.selected = index;
        }
    }

    /** The selected entry's first element, or null when the list is empty. */
    public Object getSelected() {
        fixSelection();
        return this.selected < 0 ? null : this.items[this.selected];
    }

    /** Takes the selected entry out of the array (its elements become null). */
    public Object removeSelected() {
        Object removed = getSelected();
        if (removed != null) {
            for (int k = 0; k < this.perEntry && this.selected + k < this.items.length; k++) {
                this.items[this.selected + k] = null;
            }
            fixSelection();
        }
        return removed;
    }

    public int size() {
        return entries().length;
    }

    // ---------------------------------------------------------------- hooks

    private int rowHeight() {
        return Painter.fontHeight() + 4;
    }

    private int[] area() {
        int w = this.areaW < 0 ? getWidth() : this.areaW;
        int h = this.areaH < 0 ? getHeight() - getSoftKeySize() - this.areaY : this.areaH;
        return new int[]{this.areaX, this.areaY, w, h};
    }

    /** The rect {x, y, w, h} of the rows (below the title). */
    private int[] rowsArea() {
        int[] a = area();
        int top = this.title == null ? 2 : rowHeight() + 4;
        return new int[]{a[0] + 2, a[1] + top, a[2] - 4, a[3] - top - 2};
    }

    private int rowsShown() {
        int fit = rowsArea()[3] / rowHeight();
        if (this.visibleRows > 0 && this.visibleRows < fit) {
            fit = this.visibleRows;
        }
        return fit < 1 ? 1 : fit;
    }

    public void paint() {
        fixSelection();
        int[] a = area();
        if (this.framed) {
            drawPanel(a[0], a[1], a[2], a[3]);
        }
        if (this.title != null) {
            drawFrame(a[0] + 2, a[1] + 2, a[2] - 4, rowHeight());
            Painter.drawText(this.title, a[0] + a[2] / 2, a[1] + 2 + rowHeight() / 2, 3, 0xffff00, 0);
        }
        int[] r = rowsArea();
        int[] e = entries();
        int shown = rowsShown();
        int pos = position();
        if (pos >= 0 && pos < this.scroll) {
            this.scroll = pos;
        } else if (pos >= this.scroll + shown) {
            this.scroll = pos - shown + 1;
        }
        Painter.setClip(r[0], r[1], r[2], r[3]);
        for (int i = 0; i < shown && this.scroll + i < e.length; i++) {
            int y = r[1] + i * rowHeight();
            if (e[this.scroll + i] == this.selected) {
                drawHighlightBox(r[0], y, r[2], rowHeight());
            }
            if (this.items[e[this.scroll + i]] instanceof core.Contact) {
                ChatLine.drawText(label(e[this.scroll + i]), r[0] + 4, y + rowHeight() / 2, 4, rowColor(e[this.scroll + i]), 0);
            } else {
                Painter.drawText(label(e[this.scroll + i]), r[0] + 4, y + rowHeight() / 2, 4, rowColor(e[this.scroll + i]), 0);
            }
        }
        Painter.resetClip();
    }

    public void moveUp() {
        int[] e = entries();
        int pos = position();
        if (e.length > 0) {
            this.selected = e[pos <= 0 ? e.length - 1 : pos - 1];
        }
    }

    public void moveDown() {
        int[] e = entries();
        int pos = position();
        if (e.length > 0) {
            this.selected = e[pos < 0 || pos >= e.length - 1 ? 0 : pos + 1];
        }
    }

    /** A page back. */
    public void moveLeft() {
        for (int i = rowsShown(); i > 0; i--) {
            if (position() > 0) {
                moveUp();
            }
        }
    }

    /** A page on. */
    public void moveRight() {
        for (int i = rowsShown(); i > 0; i--) {
            if (position() < entries().length - 1) {
                moveDown();
            }
        }
    }

    /** A tap on a row selects it; a tap on the selected row presses fire. */
    public void pointerPressed(int x, int y) {
        int[] r = rowsArea();
        if (x < r[0] || x >= r[0] + r[2] || y < r[1] || y >= r[1] + r[3]) {
            return;
        }
        int[] e = entries();
        int i = this.scroll + (y - r[1]) / rowHeight();
        if (i >= 0 && i < e.length) {
            if (e[i] == this.selected) {
                Navigator.selectCurrent();
            } else {
                this.selected = e[i];
            }
        }
    }
}
