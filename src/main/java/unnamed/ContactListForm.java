/*
 * Keeps the player's contact list in a static array and shows it through one shared ItemList, as
 * the first page of ChatTabs. loadContacts builds the array from a DataReader, and updateContact
 * and removeContact rebuild it. Each of them keeps contacts whose color is 16777215 ahead of all
 * others and hands the new array to the list. The left soft key opens a two-step menu; onMenuItem
 * reads the static mode to tell the action menu from the delete confirmation. The center key asks
 * for a name, which goes only to Router.addContact.
 */
package unnamed;

import core.Contact;
import core.Resources;

public final class ContactListForm extends BaseScreen implements TextInputListener, MenuListener {
    private static Contact[] contacts;
    private static ItemList list;
    private static int mode;
    private static String[] menuLabels = new String[]{"Написать", "Удалить друга", "Отменить"};
    private static ChatLine[] menuOptions = new ChatLine[]{new ChatLine("Отменить"), new ChatLine("Ок")};

    public static void loadContacts(DataReader reader) {
        // The count comes first in the stream, followed by that many contacts.
        Contact[] loaded = contacts = new Contact[reader.readCount()];
        int left = 0;
        int right = loaded.length - 1;
        // contacts with color 16777215 go to the front, the others fill from the back
        for (int i = 0; i < loaded.length; i++) {
            // Non-white contacts land in reverse read order. Reading A (white), B, C (white), D
            // gives [A, C, D, B].
            Contact contact = new Contact(reader);
            if (contact.color == 16777215) {
                loaded[left++] = contact;
            } else {
                loaded[right--] = contact;
            }
        }
        // list is static, so this replaces whatever list an earlier constructor call built.
        list = new ItemList(null, contacts, 10, 1, true);
    }

    /**
     * Expects contacts to be loaded with no null entries. Only the first contact with a matching
     * login is removed.
     */
    private static void removeContact(Contact contact) {
        boolean found = false;
        for (int i = 0; i < contacts.length; i++) {
            if (contacts[i].login.equals(contact.login)) {
                contacts[i] = null;
                found = true;
                break;
            }
        }
        if (found) {
            // The array shrinks by one and is regrouped with white contacts first, each group in
            // its previous order. If no login matched, the array stays as it was, but the list is
            // still refreshed.
            Contact[] updated = new Contact[contacts.length - 1];
            int pos = 0;
            for (int i2 = 0; i2 < contacts.length; i2++) {
                if (contacts[i2] != null && contacts[i2].color == 16777215) {
                    updated[pos++] = contacts[i2];
                }
            }
            for (int i3 = 0; i3 < contacts.length; i3++) {
                if (contacts[i3] != null && contacts[i3].color != 16777215) {
                    updated[pos++] = contacts[i3];
                }
            }
            contacts = updated;
        }
        list.setItems(contacts);
    }

    public static void updateContact(Contact contact) {
        boolean replaced = false;
        // Updates are ignored until loadContacts has run.
        if (contacts == null) {
            return;
        }
        for (int i = 0; i < contacts.length; i++) {
            if (contacts[i].login.equals(contact.login)) {
                contacts[i] = contact;
                replaced = true;
                break;
            }
        }
        // A replaced contact may have a new color, so the array is regrouped. For example, [A
        // white, B white] where A loses white becomes [B, A].
        if (replaced) {
            Contact[] updated = new Contact[contacts.length];
            int pos = 0;
            for (int i2 = 0; i2 < contacts.length; i2++) {
                if (contacts[i2].color == 16777215) {
                    updated[pos++] = contacts[i2];
                }
            }
            for (int i3 = 0; i3 < contacts.length; i3++) {
                if (contacts[i3].color != 16777215) {
                    updated[pos++] = contacts[i3];
                }
            }
            contacts = updated;
        } else {
            // An unknown login goes right after the white group and before the rest, whatever its
            // own color: [A white, B] plus C gives [A, C, B].
            Contact[] updated2 = new Contact[contacts.length + 1];
            int pos2 = 0;
            for (int i4 = 0; i4 < contacts.length; i4++) {
                if (contacts[i4].color == 16777215) {
                    updated2[pos2++] = contacts[i4];
                }
            }
            updated2[pos2++] = contact;
            for (int i5 = 0; i5 < contacts.length; i5++) {
                if (contacts[i5].color != 16777215) {
                    updated2[pos2++] = contacts[i5];
                }
            }
            contacts = updated2;
        }
        list.setItems(contacts);
    }

    public ContactListForm() {
        super(2);
        // This rebuilds the shared static list over the current array, replacing any list made by
        // loadContacts.
        list = new ItemList(null, contacts, 1, true);
    }

    public final void moveUp() {
        list.moveUp();
    }

    public final void moveDown() {
        list.moveDown();
    }

    public final void onLeftSoftKey() {
        // Unread messages take the left key first, and the menu opens only when at least one
        // contact exists.
        if (MessageView.getCount() > 0) {
            MessageView.show();
        } else if (contacts != null && contacts.length > 0) {
            // mode tells onMenuItem which menu the answer belongs to.
            mode = 0;
            MenuBuilder.show(menuLabels, this);
        }
    }

    public final void onRightSoftKey() {
        close();
    }

    public final void onCenterSoftKey() {
        // The typed name reaches applyEnteredText, which only sends it to the Router and leaves
        // the local array unchanged.
        TextInputDialog.show("Введите имя:", 5, this);
    }

    public final void onFire() {
        onLeftSoftKey();
    }

    public final void paint() {
        // drawn as ChatTabs' first page, below its tab strip
        list.setArea(0, Painter.fontHeight() + 6, getWidth(), getHeight() - getSoftKeySize() - Painter.fontHeight() - 6);
        list.paint();
        if (MessageView.getCount() > 0) {
            setSoftKeys(Resources.icons[3], "Добавить", "Назад");
        } else {
            setSoftKeys("Выберите", "Добавить", "Назад");
        }
    }

    public final void onMenuItem(int optionIndex) {
        // mode stays 1 after a confirmation answer; onLeftSoftKey sets it back to 0 before the
        // next menu opens.
        if (mode == 0) {
            switch (optionIndex) {
                case 0:
                    MessageComposer.open(contacts[list.getSelectedIndex()].login, 1);
                    return;
                case 1:
                    // mode is set before the dialog so its answer comes back to the second branch.
                    // In menuOptions, index 0 cancels and index 1 confirms.
                    mode = 1;
                    Alerts.show(new ChatLine("Удалить:" + contacts[list.getSelectedIndex()].login), menuOptions, this);
                    return;
                // The third label, the cancel entry, lands here and does nothing.
                default:
                    return;
            }
        } else if (mode == 1) {
            switch (optionIndex) {
                case 0:
                    return;
                case 1:
                    // Both calls read the selection before removeContact reshapes the array, so
                    // the same contact is sent and removed.
                    Router.deleteContact(contacts[list.getSelectedIndex()].login);
                    removeContact(contacts[list.getSelectedIndex()]);
                    return;
                default:
                    return;
            }
        }
    }

    public final void applyEnteredText() {
        Router.addContact(TextInputDialog.getResult());
    }

    public final void pointerPressed(int x, int y) {
        // The list sees the tap first, then every tap is checked against the soft key bar, which
        // ChatTabs relies on for tab 0.
        list.pointerPressed(x, y);
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
