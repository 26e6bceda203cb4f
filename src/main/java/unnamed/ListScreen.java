/*
 * Shows a scrolling list screen under a header, filled either from an array of Buttons or from one
 * menu Button that draws its own scrolled content. Three static factories build it: openItems from
 * given Buttons, openMenu from a single Button, and readList from a DataReader. Each factory shows
 * the new screen, or replaces whatever screen Navigator holds at 2 with it. scroll is shared
 * between the key handlers, the pointer arrows and paint.
 */
package unnamed;

public final class ListScreen extends BaseScreen {

    private Button header;
    private Button[] items;
    private Button menu;

    /**
     * In item mode this is the index of the first visible item, and in menu mode it is passed to
     * menu.draw. moveDown and onFire raise it with no upper bound, so scrolling past the end shows
     * an empty list.
     */
    private int scroll = 0;
    private int[][] layoutRects;

    private ListScreen() {
        super(2);

        // Rows are {x, y, width, height}. Rows 4 and 5 are the up and down arrow areas at the top
        // and bottom edges of the list box, and pointerPressed uses them as hit areas.
        layoutRects = new int[][] {
                {0, 0, 176, 26}, //Title
                {6, 3, 164, 20}, //Title Name
                {0, 26, 176, 194}, //Background
                {4, 32, 168, 166}, //List
                {73, 26, 30, 8},
                {73, 198, 30, 8}
        };

        BaseScreen.setLayout(layoutRects);
    }

    public static void openItems(Button header, Button[] items) {
        ListScreen listScreen = new ListScreen();
        listScreen.header = header;
        listScreen.items = items;

        // When no screen is held at 2, the new one is shown with display. Otherwise it replaces
        // the existing one. openMenu and readList use push in the same case.
        if (Navigator.getScreen(2) == null) {
            listScreen.display();
        } else {
            Navigator.getScreen(2).replaceWith(listScreen);
        }
    }

    /** The info view of an item: its name over its description lines (the smith's, the craft and the stall price screens). */
    public static void showInfo(ChatLine header, ChatLine[] lines) {
        // A null lines array gives an empty list. Each line is used as is when it is already a
        // Button and wrapped in a new Button otherwise.
        Button[] items = new Button[lines == null ? 0 : lines.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = lines[i] instanceof Button ? (Button) lines[i] : new Button(lines[i]);
        }
        openItems(header instanceof Button ? (Button) header : new Button(header), items);
    }

    public static void openMenu(Button header, Button menu) {
        ListScreen listScreen = new ListScreen();
        listScreen.header = header;
        listScreen.menu = menu;

        if (Navigator.getScreen(2) == null) {
            Navigator.push(listScreen);
        } else {
            Navigator.getScreen(2).replaceWith(listScreen);
        }
    }

    public static void readList(DataReader sr) {
        ListScreen listScreen = new ListScreen();
        listScreen.header = sr.readButton();

        // The item count is read before the items and must match the number of buttons that follow
        // in the stream.
        listScreen.items = new Button[sr.readInt()];

        for (int i = 0; i < listScreen.items.length; i++) {
            listScreen.items[i] = sr.readButton();
        }

        if (Navigator.getScreen(2) == null) {
            Navigator.push(listScreen);
        } else {
            Navigator.getScreen(2).replaceWith(listScreen);
        }
    }

    public final void paint() {
        BaseScreen.drawPanel(layoutRects[0][0], layoutRects[0][1], layoutRects[0][2], layoutRects[0][3]);
        BaseScreen.drawHighlightBox(layoutRects[1][0], layoutRects[1][1], layoutRects[1][2], layoutRects[1][3]);
        BaseScreen.drawPanel(layoutRects[2][0], layoutRects[2][1], layoutRects[2][2], layoutRects[2][3]);
        BaseScreen.drawSlot(layoutRects[3][0], layoutRects[3][1], layoutRects[3][2], layoutRects[3][3]);

        if (header != null) {
            header.draw(layoutRects[0][0] + layoutRects[0][2] / 2, layoutRects[0][1] + layoutRects[0][3] / 2, 3, true);
        }

        if (items != null) {
            int i = scroll;
            int y = layoutRects[3][1] + 3;

            // Rows are drawn while a full line still fits in the list box. With a line height of
            // 12, the limit is 32 + 166 - 12 = 186, so rows are drawn at 35, 47, up to 179, which
            // makes 13 visible rows.
            while (i < items.length && y <= layoutRects[3][1] + layoutRects[3][3] - TextDraw.getLineHeight()) {
                if (items[i] != null) {
                    items[i].draw(layoutRects[3][0] + 3, y, 20, false);
                } else {
                    // A null entry takes a row and shows placeholder text instead.
                    TextDraw.drawString("\u041d\u0435\u0442", layoutRects[3][0] + 3, y, 20, 0xffffff);
                }

                i++;
                y += TextDraw.getLineHeight();
            }

            // Draw scroll down button.
            if (i < items.length) {
                // Drawn when the loop stopped before the last item, which means more items lie
                // below.
                BaseScreen.drawDownArrow(layoutRects[5][0], layoutRects[5][1], layoutRects[5][2], layoutRects[5][3], true);
            }

            //Draw scroll up button.
            if (scroll > 0) {
                BaseScreen.drawUpArrow(layoutRects[4][0], layoutRects[4][1], layoutRects[4][2], layoutRects[4][3], true);
            }


        } else if (menu != null) {
            // The down arrow is drawn only when draw returns false.
            if (!menu.draw(layoutRects[3][0] + 3, layoutRects[3][1] + 3, layoutRects[3][2] - 3, layoutRects[3][3] - 3, scroll, true, true)) {
                // Draw scroll down button.
                BaseScreen.drawDownArrow(layoutRects[5][0], layoutRects[5][1], layoutRects[5][2], layoutRects[5][3], true);
            }

            //Draw scroll up button.
            if (scroll > 0) {
                BaseScreen.drawUpArrow(layoutRects[4][0], layoutRects[4][1], layoutRects[4][2], layoutRects[4][3], true);
            }
        }

        // Only the right soft key has a label, and onRightSoftKey closes the screen.
        setSoftKeys("", "", "\u041d\u0430\u0437\u0430\u0434");
    }

    public final void moveUp() {
        scroll--;
        if (scroll < 0) {
            scroll = 0;
        }
    }

    public final void moveDown() {
        scroll++;
    }

    public final void onRightSoftKey() {
        close();
    }

    public final void onFire() {
        // Fire scrolls down one step, the same as moveDown.
        scroll++;
    }

    public final void pointerPressed(int x, int y) {
        if (x >= layoutRects[4][0] && x <= layoutRects[4][0] + layoutRects[4][2] && y >= layoutRects[4][1] && y <= layoutRects[4][1] + layoutRects[4][3]) {
            moveUp();
        } else if (x >= layoutRects[5][0] && x <= layoutRects[5][0] + layoutRects[5][2] && y >= layoutRects[5][1] && y <= layoutRects[5][1] + layoutRects[5][3]) {
            moveDown();
        }

        // Runs after every tap, including a tap on an arrow.
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
