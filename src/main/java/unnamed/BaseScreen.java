package unnamed;

/**
 * A screen of the game. It lives on one layer of the Navigator (0 the location view, 2 the screens
 * over it, 3 the in-game menu, 4 notices, 7 tutorials) and gets one hook per event. The static
 * helpers draw the common boxes and scale the 176x220 layouts to the real screen.
 */
public abstract class BaseScreen {

    /** The design size that the layouts are drawn for. */
    public static final int DESIGN_WIDTH = 176, DESIGN_HEIGHT = 220;

    private static int screenWidth = DESIGN_WIDTH;
    private static int screenHeight = DESIGN_HEIGHT;

    private final int layer;
    private Object leftLabel;
    private String middleLabel;
    private String rightLabel;
    /** An icon in place of the right label (the location view's notices and applications). */
    private Bitmap rightIcon;
    private BaseScreen previous;

    protected BaseScreen(int layer) {
        this.layer = layer;
    }

    public final int getLayer() {
        return this.layer;
    }

    // ---------------------------------------------------------------- hooks

    public void paint() {
    }

    public void moveUp() {
    }

    public void moveDown() {
    }

    public void moveLeft() {
    }

    public void moveRight() {
    }

    public void onFire() {
    }

    public void onLeftSoftKey() {
    }

    public void onCenterSoftKey() {
    }

    public void onRightSoftKey() {
    }

    public void pointerPressed(int x, int y) {
        handleSoftKeyTap(x, y);
    }

    /** Any other key, by its internal code. */
    public void onKey(int key) {
    }

    /** Called when the screen comes on top of its layer. */
    protected void onShow() {
    }

    // ---------------------------------------------------------------- navigation

    /** Removes this screen from its layer. */
    public void close() {
        detachPage();
        Navigator.screen(this.layer).remove(this);
    }

    /** Puts a screen in this one's place on the layer. */
    public void replaceWith(BaseScreen screen) {
        Navigator.screen(this.layer).replace(this, screen);
    }

    /** Opens a child screen over this one; its back() returns here. */
    public void navigateTo(BaseScreen screen) {
        if (screen.layer == this.layer) {
            screen.previous = this;
            replaceWith(screen);
        } else {
            Navigator.push(screen);
        }
    }

    /** Returns to the screen this one was opened from, or closes it. */
    public void back() {
        if (this.previous != null) {
            replaceWith(this.previous);
        } else {
            close();
        }
    }

    // ---------------------------------------------------------------- soft keys

    /** Labels the soft-key bar; the left one is a String or a Bitmap icon. */
    public void setSoftKeys(Object left, String middle, String right) {
        this.leftLabel = left;
        this.middleLabel = middle;
        this.rightLabel = right;
        this.rightIcon = null;
    }

    public static int getSoftKeySize() {
        return Painter.fontHeight() + 4;
    }

    /** Draws the soft-key bar when this screen has labels. */
    public void drawSoftKeys() {
        if (this.leftLabel == null && this.middleLabel == null && this.rightLabel == null && this.rightIcon == null) {
            return;
        }
        int h = getSoftKeySize();
        int y = screenHeight - h;
        Painter.fillRect(0, y, screenWidth, h, 0x202840);
        Painter.fillRect(0, y, screenWidth, 1, 0x8090c0);
        int cy = y + h / 2;
        if (this.leftLabel instanceof Bitmap) {
            Painter.drawImage((Bitmap) this.leftLabel, 2, cy, 6);
        } else if (this.leftLabel != null) {
            Painter.drawText((String) this.leftLabel, 2, cy, 5, 0xffffff, 0);
        }
        if (this.middleLabel != null) {
            Painter.drawText(this.middleLabel, screenWidth / 2, cy, 3, 0xffffff, 0);
        }
        if (this.rightLabel != null) {
            Painter.drawText(this.rightLabel, screenWidth - 2, cy, 10, 0xffffff, 0);
        } else if (this.rightIcon != null) {
            Painter.drawImage(this.rightIcon, screenWidth - 2, cy, 10);
        }
    }

    /** True when the point lies on the soft-key bar. */
    public static boolean isSoftKey(int x, int y) {
        return y >= screenHeight - getSoftKeySize();
    }

    /** A tap on the soft-key bar works as the soft key under it; returns true when it was one. */
    public static boolean handleSoftKeyTap(int x, int y) {
        if (!isSoftKey(x, y)) {
            return false;
        }
        BaseScreen s = Navigator.top();
        if (s == null) {
            return true;
        }
        if (x < screenWidth / 3) {
            s.onLeftSoftKey();
        } else if (x >= screenWidth * 2 / 3) {
            s.onRightSoftKey();
        } else {
            s.onCenterSoftKey();
        }
        return true;
    }

    // ---------------------------------------------------------------- metrics and layouts

    static void setScreenSize(int w, int h) {
        if (w > 0 && h > 0) {
            screenWidth = w;
            screenHeight = h;
        }
    }

    public static int getWidth() {
        return screenWidth;
    }

    public static int getHeight() {
        return screenHeight;
    }

    /** Scales rects of {x, y, w, h} from the 176x220 design to the screen, in place. */
    public static void setLayout(int[][] rects) {
        for (int i = 0; i < rects.length; i++) {
            int[] r = rects[i];
            // even places are x or width, odd ones y or height; a row may be shorter than four
            // (a {dx, dy} pitch)
            for (int k = 0; k < r.length; k++) {
                r[k] = k % 2 == 0 ? r[k] * screenWidth / DESIGN_WIDTH : r[k] * screenHeight / DESIGN_HEIGHT;
            }
        }
    }

    /** The index of the first rect that holds the point, or -1. */
    public static int hitTest(int[][] rects, int x, int y) {
        for (int i = 0; i < rects.length; i++) {
            if (contains(rects[i], x, y)) {
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(int[] r, int x, int y) {
        return x >= r[0] && x < r[0] + r[2] && y >= r[1] && y < r[1] + r[3];
    }

    // ---------------------------------------------------------------- boxes

    /** The plain window background. */
    public static void drawBackground() {
        Painter.fillRect(0, 0, screenWidth, screenHeight, 0x101828);
    }

    /** A filled panel with a light border. */
    public static void drawPanel(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x283858);
        Painter.drawRect(x, y, w - 1, h - 1, 0x8098c8);
    }

    /** A frame line around a rect. */
    public static void drawFrame(int x, int y, int w, int h) {
        Painter.drawRect(x, y, w - 1, h - 1, 0xc0c8e0);
    }

    /** A button in its normal look. */
    public static void drawButtonBox(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x384870);
        Painter.drawRect(x, y, w - 1, h - 1, 0x7088b8);
    }

    /** A button or field in its selected look. */
    public static void drawHighlightBox(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x5870a8);
        Painter.drawRect(x, y, w - 1, h - 1, 0xffd040);
    }

    /** A button in its pressed look. */
    public static void drawPressedBox(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x203050);
        Painter.drawRect(x, y, w - 1, h - 1, 0xffd040);
    }

    /** A text entry field. */
    public static void drawInputBox(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x000010);
        Painter.drawRect(x, y, w - 1, h - 1, 0xa0a8c0);
    }

    /** The window background over a rect. */
    public static void drawBackground(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x101828);
    }

    /** A plain filled panel without a border. */
    public static void fillRect(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x203050);
    }

    /** One cell of an item grid. */
    public static void drawSlot(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x182440);
        Painter.drawRect(x, y, w - 1, h - 1, 0x506890);
    }

    /** The cursor frame around the selected cell. */
    public static void drawCursor(int x, int y, int w, int h) {
        Painter.drawRect(x, y, w - 1, h - 1, 0xffd040);
        Painter.drawRect(x + 1, y + 1, w - 3, h - 3, 0xffd040);
    }

    /** A bright frame that marks a rect (a tutorial's target, a title, a selected button). */
    public static void drawHighlight(int x, int y, int w, int h) {
        int color = Navigator.isCursorVisible() ? 0xff4020 : 0xffd040;
        Painter.drawRect(x, y, w - 1, h - 1, color);
        Painter.drawRect(x + 1, y + 1, w - 3, h - 3, color);
    }

    /** Takes over another screen's soft-key labels (a tab page or list shown inside this screen). */
    public void copySoftKeys(BaseScreen from) {
        if (from != null && (from.leftLabel != null || from.middleLabel != null || from.rightLabel != null)) {
            setSoftKeys(from.leftLabel, from.middleLabel, from.rightLabel);
        }
    }

    /** A button that cannot be used (or is held down): dim, without a bright edge. */
    public static void drawDisabled(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x303848);
        Painter.drawRect(x, y, w - 1, h - 1, 0x586070);
    }

    /** A label or name box: a filled box with a light border. */
    public static void drawBorder(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x304068);
        Painter.drawRect(x, y, w - 1, h - 1, 0xc0c8e0);
    }

    /** A left-pointing arrow filling the rect; bright when pressed. */
    public static void drawArrowLeft(int x, int y, int w, int h, boolean pressed) {
        Painter.getGraphics().setColor(pressed ? 0xffffff : 0xffd040);
        Painter.getGraphics().fillTriangle(x + w - 1, y, x + w - 1, y + h - 1, x, y + h / 2);
    }

    /** A right-pointing arrow filling the rect; bright when pressed. */
    public static void drawArrowRight(int x, int y, int w, int h, boolean pressed) {
        Painter.getGraphics().setColor(pressed ? 0xffffff : 0xffd040);
        Painter.getGraphics().fillTriangle(x, y, x, y + h - 1, x + w - 1, y + h / 2);
    }

    /** A small up arrow (raise) at the point, placed by the anchor (3 = centred). */
    public static void drawArrow(int x, int y, int anchor) {
        int[] p = glyphOrigin(x, y, anchor);
        Painter.getGraphics().setColor(0xffffff);
        Painter.getGraphics().fillTriangle(p[0] + 3, p[1], p[0], p[1] + 5, p[0] + 6, p[1] + 5);
    }

    /** A small down arrow (lower) at the point, placed by the anchor (3 = centred). */
    public static void drawMarker(int x, int y, int anchor) {
        int[] p = glyphOrigin(x, y, anchor);
        Painter.getGraphics().setColor(0xffffff);
        Painter.getGraphics().fillTriangle(p[0], p[1], p[0] + 6, p[1], p[0] + 3, p[1] + 5);
    }

    /** The top-left corner of a 7x6 glyph put at (x, y) by an lcdui anchor. */
    private static int[] glyphOrigin(int x, int y, int anchor) {
        int gx = (anchor & 8) != 0 ? x - 7 : (anchor & 4) != 0 ? x : x - 3;
        int gy = (anchor & 32) != 0 ? y - 6 : (anchor & 16) != 0 ? y : y - 3;
        return new int[]{gx, gy};
    }

    /** A notice window: a panel with a double light border. */
    public static void drawWindowFrame(int x, int y, int w, int h) {
        drawPanel(x, y, w, h);
        Painter.drawRect(x + 1, y + 1, w - 3, h - 3, 0xc0c8e0);
    }

    /** The trough of a progress track. */
    public static void drawTrack(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x000000);
        Painter.drawRect(x, y, w - 1, h - 1, 0x7088b8);
    }

    /** A box shaded from the top colour to the bottom one, with a border colour. */
    public static void drawGradientBox(int x, int y, int w, int h, int top, int bottom, int border) {
        for (int i = 0; i < h; i++) {
            int r = ((top >> 16 & 0xff) * (h - 1 - i) + (bottom >> 16 & 0xff) * i) / (h > 1 ? h - 1 : 1);
            int g = ((top >> 8 & 0xff) * (h - 1 - i) + (bottom >> 8 & 0xff) * i) / (h > 1 ? h - 1 : 1);
            int b = ((top & 0xff) * (h - 1 - i) + (bottom & 0xff) * i) / (h > 1 ? h - 1 : 1);
            Painter.fillRect(x, y + i, w, 1, r << 16 | g << 8 | b);
        }
        Painter.drawRect(x, y, w - 1, h - 1, border);
    }

    /** An up arrow filling the rect; bright when active. */
    public static void drawUpArrow(int x, int y, int w, int h, boolean active) {
        Painter.getGraphics().setColor(active ? 0xffd040 : 0x586070);
        Painter.getGraphics().fillTriangle(x + w / 2, y, x, y + h - 1, x + w - 1, y + h - 1);
    }

    /** A down arrow filling the rect; bright when active. */
    public static void drawDownArrow(int x, int y, int w, int h, boolean active) {
        Painter.getGraphics().setColor(active ? 0xffd040 : 0x586070);
        Painter.getGraphics().fillTriangle(x, y, x + w - 1, y, x + w / 2, y + h - 1);
    }

    /** Labels the soft-key bar and draws it now (a page drawn inside another screen). */
    public void drawSoftKeys(Object left, String middle, String right) {
        setSoftKeys(left, middle, right);
        drawSoftKeys();
    }

    /** Shows this screen on its own layer; the same as Navigator.push(this). */
    public void display() {
        Navigator.push(this);
    }

    /** Told when this screen, shown as a tab page, is being left. */
    public void leave(int mode) {
    }

    // ---------------------------------------------------------------- pages drawn inside another screen

    /** The page opened from this one (a battle menu's next page), or null; see choose. */
    private BaseScreen childPage;
    /** The page this one was opened from, or null. */
    private BaseScreen ownerPage;

    /**
     * Opens a page from this one: a screen drawn inside another (the battle's menus, bag, skill list
     * and target picker). The pages form a chain from the root; update() paints the chain and
     * closing a page drops it and the pages opened from it.
     */
    public void choose(BaseScreen page) {
        if (page == null) {
            return;
        }
        page.ownerPage = this;
        page.childPage = null;
        this.childPage = page;
    }

    /** The page opened from this one, or null: walking it from the root finds the page on top. */
    public BaseScreen getParent() {
        return this.childPage;
    }

    /** The page this one was opened from, or null. */
    public BaseScreen getOwner() {
        return this.ownerPage;
    }

    /** The kind of a page: its layer (5, a popup, leaves the screen under it visible). */
    public int getKind() {
        return this.layer;
    }

    /**
     * Paints this page and then the pages opened from it. A page of another kind than 5 (a popup)
     * fills the screen, so it is not painted while a page opened from it is up.
     */
    public void update() {
        if (this.childPage == null || this.layer == 5) {
            paint();
        }
        if (this.childPage != null) {
            this.childPage.update();
        }
    }

    /** Unlinks this page from the chain it is in (close() does this too). */
    protected void detachPage() {
        if (this.ownerPage != null && this.ownerPage.childPage == this) {
            this.ownerPage.childPage = null;
        }
        this.ownerPage = null;
        this.childPage = null;
    }

    /** Extra keys of a page (the battle forwards them); none by default. */
    public void onKeyM() {
    }

    public void onKeyO() {
    }

    public void onKeyQ() {
    }

    /** A shaded title strip. */
    public static void drawShade(int x, int y, int w, int h) {
        Painter.fillRect(x, y, w, h, 0x182440);
        Painter.drawLine(x, y + h - 1, x + w - 1, y + h - 1, 0x8098c8);
    }

    /** Labels the soft-key bar with an icon as the right key, and draws it now. */
    public void drawSoftKeys(Object left, String middle, Bitmap right) {
        setSoftKeys(left, middle, null);
        this.rightIcon = right;
        drawSoftKeys();
    }

    /** The bottom of the game area: the top of the soft-key bar. */
    public static int getBottom() {
        return getHeight() - getSoftKeySize();
    }
}
