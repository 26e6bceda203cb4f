/*
 * Holds a tabbed chat screen. Tab 0 pages the contact list, and tabs 1 to 7 each show an ItemList
 * over one row of the static data table, which addEntry fills. All state is static, so every
 * ChatTabs instance shares the same table, pager and selected tab. Key and tap input goes to the
 * Pager or to the page of the selected tab. The soft keys either open MessageView for unread
 * messages, open a chat with the selected entry, or start MessageComposer with the tab number as
 * the message kind.
 */
package unnamed;

import core.Contact;
import core.Resources;

public final class ChatTabs extends BaseScreen {
    public static final String[] categories = new String[]{"Друзья", "Личные", "Мир", "Лок чат", "Клан", "Группа", "GM", "Система"};
    /**
     * Seven rows, one for each of tabs 1 to 7 (tab t uses row t-1). Each row of 64 slots holds 32
     * (contact, line) pairs, and the ItemLists below are built on these same row arrays.
     */
    private static Object[][] data = new Object[7][64];
    /**
     * The index in this array matches both the tab index and the category index.
     */
    private static BaseScreen[] pages = new BaseScreen[]{new ContactListForm(), new ItemList(null, data[0], 2, false), new ItemList(null, data[1], 2, false), new ItemList(null, data[2], 2, false), new ItemList(null, data[3], 2, false), new ItemList(null, data[4], 2, false), new ItemList(null, data[5], 2, false), new ItemList(null, data[6], 2, false)};
    private static Pager pager = new Pager(categories, pages);
    private static int selectedTab;

    // each entry takes two slots (contact, line); the newest one goes first
    public static void addEntry(int tab, Object contact, ChatLine line) {
        int index = tab - 1;
        // The tab must be 1 to 7, since tab 0 has no row. The row shifts two slots right, so the
        // oldest pair in slots 62 and 63 drops off. For example, tab 1 writes row 0 and the pair
        // in slots 0-1 moves to 2-3.
        System.arraycopy(data[index], 0, data[index], 2, data[index].length - 2);
        data[index][0] = contact;
        data[index][1] = line;
    }

    public static int getCount(int index) {
        // This counts pairs, not slots: 64 slots give 32, which MessageView takes as its capacity.
        return data[0].length / 2;
    }

    public static ChatLine getLineAt(int index, int itemIndex) {
        // Pair itemIndex sits at slots 2*itemIndex and 2*itemIndex+1, so item 3 reads its line
        // from slot 7.
        return (ChatLine) data[0][(itemIndex << 1) + 1];
    }

    public static Contact getEntryAt(int index, int itemIndex) {
        return (Contact) data[0][itemIndex << 1];
    }

    public static void show(int tabIndex) {
        new ChatTabs(tabIndex).open();
    }

    /** Shows this screen on its own layer (the same as Navigator.push(this)). */
    public void open() {
        Navigator.push(this);
    }

    public ChatTabs(int tabIndex) {
        super(2);
        // selectedTab is static, so each new ChatTabs moves the shared pager to the requested tab.
        selectedTab = tabIndex;
        pager.show(selectedTab);
    }

    public final void paint() {
        // its own background: opened from a fight (layer 1 keeps drawing beneath), as from the map
        drawBackground();
        pager.drawScreen();
        if (selectedTab == 0) {
            copySoftKeys(pages[0]);
        }
        // Other tabs show the unread icon while messages wait and the plain "Выберите" label
        // otherwise.
        if (selectedTab != 0 && MessageView.getCount() > 0) {
            setSoftKeys(Resources.icons[3], "Написать", "Назад");
        } else if (selectedTab != 0) {
            setSoftKeys("Выберите", "Написать", "Назад");
        }
    }

    public final void moveUp() {
        pager.moveUp();
    }

    public final void moveDown() {
        pager.moveDown();
    }

    public final void moveLeft() {
        // The page being left is told first, even at the edge where the tab does not change.
        pages[selectedTab].leave(0);
        if (selectedTab > 0) {
            selectedTab--;
            pager.show(selectedTab);
        }
    }

    public final void moveRight() {
        pages[selectedTab].leave(0);
        if (selectedTab < categories.length - 1) {
            selectedTab++;
            pager.show(selectedTab);
        }
    }

    public final void onLeftSoftKey() {
        // Tab 0 passes the key to the contact list. On other tabs, unread messages take priority
        // over the selected entry, and the GM and system tabs (6 and 7) never open a chat from an
        // entry.
        if (selectedTab == 0) {
            pages[0].onLeftSoftKey();
        } else if (MessageView.getCount() > 0) {
            MessageView.show();
        } else if (((ItemList) pages[selectedTab]).getSelected() != null && selectedTab != 6 && selectedTab != 7) {
            ((Contact) ((ItemList) pages[selectedTab]).getSelected()).openChat();
        }
    }

    public final void onRightSoftKey() {
        close();
    }

    public final void onCenterSoftKey() {
        // The second argument is the tab number, which MessageComposer.send uses as the message
        // kind. Tab 1 needs a selected contact, whose login becomes the title, and tab 7 has no
        // branch, so nothing happens there.
        if (selectedTab == 0) {
            pages[0].onCenterSoftKey();
        } else if (selectedTab == 3) {
            MessageComposer.open("Лок чат", 3);
        } else if (selectedTab == 2) {
            MessageComposer.open("Мир", 2);
        } else if (selectedTab == 1 && ((ItemList) pages[selectedTab]).getSelected() != null) {
            MessageComposer.open(((Contact) ((ItemList) pages[selectedTab]).getSelected()).login, 1);
        } else if (selectedTab == 6) {
            MessageComposer.open("GM", 6);
        } else if (selectedTab == 4) {
            MessageComposer.open("Клан", 4);
        } else if (selectedTab == 5) {
            // Group chat opens only while the session status is nonzero; otherwise only the alert
            // is shown.
            if (App.get().getSession().getStatus() != 0) {
                MessageComposer.open("Группа", 5);
            } else {
                Alerts.show("Вы не в группе");
            }
        }
    }

    public final void onFire() {
        onLeftSoftKey();
    }

    public final void pointerPressed(int x, int y) {
        pager.handlePointer(x, y);
        // Reading the tab back from the pager keeps selectedTab in step when the tap lands on the
        // tab strip.
        selectedTab = pager.getSelectedIndex();
        // tab 0's page (ContactListForm) already passed the tap on to the soft keys
        if (selectedTab != 0) BaseScreen.handleSoftKeyTap(x, y);
    }
}
