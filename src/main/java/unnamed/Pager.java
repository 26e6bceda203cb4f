package unnamed;

/**
 * Tabs over pages: a strip of titles at the top and the page of the selected tab below it. Left and
 * right switch tabs; the other keys and taps below the strip go to the page. A page is any screen
 * (an ItemList, a settings panel...); ItemList pages are placed below the strip.
 */
public class Pager extends BaseScreen {

    private final String[] titles;
    private final BaseScreen[] pages;
    private int selected;

    public Pager(String[] titles, BaseScreen[] pages) {
        super(2);
        this.titles = titles;
        this.pages = pages;
        int top = stripHeight();
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] instanceof ItemList) {
                ((ItemList) pages[i]).setArea(0, top, getWidth(), getHeight() - getSoftKeySize() - top);
            }
        }
    }

    private static int stripHeight() {
        return Painter.fontHeight() + 6;
    }

    /** The selected tab. */
    public int getSelectedIndex() {
        return this.selected;
    }

    /** Selects a tab. */
    public void setPage(int index) {
        if (index >= 0 && index < this.pages.length) {
            this.selected = index;
        }
    }

    /** The page of the selected tab. */
    public BaseScreen getCurrentPage() {
        return this.pages.length == 0 ? null : this.pages[this.selected];
    }

    public BaseScreen[] getPages() {
        return this.pages;
    }

    public void paint() {
        int tabs = this.titles.length;
        int h = stripHeight();
        int w = getWidth();
        Painter.fillRect(0, 0, w, h, 0x101828);
        for (int i = 0; i < tabs; i++) {
            int x = i * w / tabs;
            int tw = (i + 1) * w / tabs - x;
            if (i == this.selected) {
                drawHighlightBox(x, 0, tw, h);
            } else {
                drawButtonBox(x, 0, tw, h);
            }
            Painter.drawText(this.titles[i], x + tw / 2, h / 2, 3, 0xffffff, 0);
        }
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.paint();
        }
    }

    /** The previous tab. */
    public void moveLeft() {
        if (this.pages.length > 0) {
            this.selected = (this.selected + this.pages.length - 1) % this.pages.length;
        }
    }

    /** The next tab. */
    public void moveRight() {
        if (this.pages.length > 0) {
            this.selected = (this.selected + 1) % this.pages.length;
        }
    }

    public void moveUp() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.moveUp();
        }
    }

    public void moveDown() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.moveDown();
        }
    }

    public void onFire() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.onFire();
        }
    }

    public void onLeftSoftKey() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.onLeftSoftKey();
        }
    }

    public void onCenterSoftKey() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.onCenterSoftKey();
        }
    }

    public void onRightSoftKey() {
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.onRightSoftKey();
        }
    }

    /** A tap on the strip selects that tab; a tap below goes to the page. */
    public void pointerPressed(int x, int y) {
        if (y >= 0 && y < stripHeight() && this.titles.length > 0) {
            int i = x * this.titles.length / getWidth();
            setPage(i < 0 ? 0 : i >= this.titles.length ? this.titles.length - 1 : i);
            return;
        }
        BaseScreen page = getCurrentPage();
        if (page != null) {
            page.pointerPressed(x, y);
        }
    }

    // ---------------------------------------------------------------- other names

    /** The same as getSelectedIndex. */
    public int selectedIndex() {
        return getSelectedIndex();
    }

    /** The same as getSelectedIndex. */
    public int getActiveTab() {
        return getSelectedIndex();
    }

    /** The same as setPage. */
    public void setActiveTab(int index) {
        setPage(index);
    }

    /** The same as setPage. */
    public void show(int index) {
        setPage(index);
    }

    /** The same as getCurrentPage. */
    public BaseScreen selected() {
        return getCurrentPage();
    }

    /** The same as paint. */
    public void draw() {
        paint();
    }

    /** The same as paint. */
    public void drawScreen() {
        paint();
    }

    /** The same as paint. */
    public void showMenu() {
        paint();
    }

    /** The same as moveLeft. */
    public void scrollLeft() {
        moveLeft();
    }

    /** The same as moveRight. */
    public void scrollRight() {
        moveRight();
    }

    /** The same as moveLeft. */
    public void onLeft() {
        moveLeft();
    }

    /** The same as moveRight. */
    public void onRight() {
        moveRight();
    }

    /** The same as onCenterSoftKey. */
    public void activate() {
        onCenterSoftKey();
    }

    /** The same as onFire. */
    public void confirm() {
        onFire();
    }

    /** The same as pointerPressed. */
    public void onTouch(int x, int y) {
        pointerPressed(x, y);
    }

    /** The same as pointerPressed. */
    public void select(int x, int y) {
        pointerPressed(x, y);
    }

    /** The same as pointerPressed. */
    public void handlePointer(int x, int y) {
        pointerPressed(x, y);
    }

    /** The same as pointerPressed. */
    public void onClick(int x, int y) {
        pointerPressed(x, y);
    }
}
