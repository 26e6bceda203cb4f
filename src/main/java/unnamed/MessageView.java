package unnamed;

import core.Contact;
import core.Resources;

/**
 * Shows pending private messages one at a time, oldest first; they are also listed in ChatTabs tab 1.
 */
public final class MessageView extends BaseScreen {
    /**
     * 32, the number of pairs tab 1 keeps, so count never exceeds what is stored.
     */
    private static final int capacity = ChatTabs.getCount(1);
    private static ChatLine selectedLine;
    private static Contact selectedEntry;
    private static int count;
    private static int scroll;
    private static boolean atEnd = true;
    private int[][] layout = new int[][] { new int[]{0, 95, 176, 113}, new int[]{5, 101, 166, 20}, new int[]{6, 122, 164, 80}};

    private MessageView() {
        super(3);
        if (count > 0) {
            // The newest entries are at index 0, so count - 1 is the earliest pending one. After
            // three pushes, count 3 shows index 2.
            count--;
            selectedLine = pendingLine(count);
            selectedEntry = pendingEntry(count);
        }
        scroll = 0;
        BaseScreen.setLayout(this.layout);
    }

    public static void show() {
        new MessageView().open();
    }

    /** Shows this screen on its own layer (the same as Navigator.push(this)). */
    public void open() {
        Navigator.push(this);
    }

    public static void pushEntry(Contact contact, ChatLine line) {
        if (count < capacity) {
            count++;
        }
        ChatTabs.addEntry(1, contact, line);
        // kept apart from tab 1, where the player's own lines are listed too
        pending.insertElementAt(new Object[]{contact, line}, 0);
        if (pending.size() > capacity) {
            pending.removeElementAt(capacity);
        }
    }

    /** The unread messages, (contact, line) pairs, newest first; 0..count-1 are unread. */
    private static final java.util.Vector pending = new java.util.Vector();

    private static ChatLine pendingLine(int index) {
        return (ChatLine) ((Object[]) pending.elementAt(index))[1];
    }

    private static Contact pendingEntry(int index) {
        return (Contact) ((Object[]) pending.elementAt(index))[0];
    }

    public static int getCount() {
        return count;
    }

    /**
     * The unread count in the location view: the unread icon and the count, right-aligned at
     * (right, top), only while messages wait. The location view's HUD calls it each frame.
     */
    public static void drawUnread(int right, int top) {
        if (count > 0) {
            String digits = String.valueOf(count);
            Painter.drawText(digits, right - 2, top, 24, 0xffffff, 0);
            Painter.drawImage(Resources.icons[3], right - 4 - Painter.stringWidth(digits), top, 24);
        }
    }

    public final void moveUp() {
        // Scrolling up stops at the top.
        if (scroll <= 0) {
            return;
        }
        scroll--;
        if (scroll < 0) {
            scroll = 0;
        }
    }

    public final void moveDown() {
        if (!atEnd) {
            scroll++;
        }
    }

    /**
     * Moves to the next pending message and restarts at the top.
     */
    public final void onLeftSoftKey() {
        if (count > 0) {
            count--;
            selectedLine = pendingLine(count);
            selectedEntry = pendingEntry(count);
        }
        scroll = 0;
    }

    public final void onRightSoftKey() {
        close();
        selectedLine = null;
        selectedEntry = null;
    }

    public final void onCenterSoftKey() {
        // Reply is offered only once the text is fully scrolled. Before that, confirm scrolls
        // down.
        if (atEnd) {
            if (selectedLine != null) {
                MessageComposer.open(selectedEntry.login, 1);
                return;
            }
            return;
        }
        moveDown();
    }

    public final void paint() {
        BaseScreen.drawBackground(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
        BaseScreen.drawHighlightBox(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);
        BaseScreen.drawPanel(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
        // Relies on the constructor having taken a message; both selected fields must be set.
        selectedEntry.draw(this.layout[1][0] + 10, (this.layout[1][1] + (this.layout[1][3] / 2)) - Painter.fontHeight());
        // draw's result decides whether confirm replies or scrolls.
        atEnd = selectedLine.draw(this.layout[2][0] + 5, this.layout[2][1] + 5, this.layout[2][2] - 10, this.layout[2][3] - 10, scroll, false, false);
        if (count > 0) {
            if (atEnd) {
                setSoftKeys(Resources.icons[3], "Ответить", "Назад");
            } else {
                setSoftKeys(Resources.icons[3], "вниз", "Назад");
            }
        } else if (atEnd) {
            setSoftKeys(null, "Ответить", "Назад");
        } else {
            setSoftKeys(null, "вниз", "Назад");
        }
    }

    public final void pointerPressed(int x, int y) {
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
