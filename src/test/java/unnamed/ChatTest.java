package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

/**
 * Chat and friends, played on the phone against the stand-in server, with a Bot as the other
 * player: the chat tabs, writing, smileys, private messages, the friends list, the friends screen
 * and speech bubbles; then the 32-line limit, the unread queue's order and the empty message.
 */
public class ChatTest {

    private static final int MIDDLE_SOFT = '0';

    // ---------------------------------------------------------------- helpers

    private static int port() throws Exception {
        return Phone.start().getPort();
    }

    /** The (contact, line) slots of chat tab t (1..7). */
    private static Object[] tab(int t) throws Exception {
        return ((Object[][]) Phone.field(ChatTabs.class, "data"))[t - 1];
    }

    /** Opens the in-game menu's chat submenu and chooses its entry k (0 Друзья, 1 Мир, 2 Лок чат, ...). */
    private static ChatTabs openChat(int k) throws Exception {
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(InGameMenuScreen.class);
        for (int i = 0; i < 3; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitTop(MenuBuilder.class);
        for (int i = 0; i < k; i++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        return (ChatTabs) Phone.waitTop(ChatTabs.class);
    }

    private static void waitSlot(final int t, final int slot, final String text) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    Object line = tab(t)[slot];
                    return line != null && line.toString().equals(text);
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000);
    }

    private static void waitUnread(final int count) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MessageView.getCount() == count;
            }
        }, 5000);
    }

    /** Whether the location view shows the unread icon left of its coordinates. */
    private static boolean unreadShown() throws Exception {
        Phone.frames(2);
        javax.microedition.lcdui.Image img = (javax.microedition.lcdui.Image) Phone.field(Navigator.class, "buffer");
        int right = img.getWidth() - core.Resources.coordPanel.getWidth();
        int[] px = new int[40 * 12];
        img.getRGB(px, 0, 40, right - 40, 2, 40, 12);
        for (int k = 0; k < px.length; k++) {
            if ((px[k] & 0xffffff) == 0x607090) {
                return true;
            }
        }
        return false;
    }

    private static String typedText() {
        return ((TextBox) Phone.displayed()).getString();
    }

    private static byte[] chat(int channel, String text) throws Exception {
        return new Bot.DataBuilder().writeByte(channel).utf(text).bytes();
    }

    private static byte[] line(String to, String text) throws Exception {
        return new Bot.DataBuilder().utf(to).utf(text).bytes();
    }

    /** Reads the speaker's name and the text of an S_CHAT payload, after its tab. */
    private static String heard(DataInputStream in) throws Exception {
        in.readByte();
        String name = in.readUTF();
        in.readInt();
        in.readByte();
        in.readByte();
        in.readInt();
        in.skipBytes(in.readByte());
        return name + ": " + in.readUTF();
    }

    // ---------------------------------------------------------------- the jobs

    /** 1: the menu's chat submenu opens a tab, which lists the server's lines; left/right move the tabs. */
    @Test
    public void chatTabsShowServerLines() throws Exception {
        Phone.enterWorld("chat1", "Ann1");
        Bot bob = Bot.enter(port(), "chat1b", "Bob1");
        bob.send(Msg.C_CHAT, chat(2, "всем привет"));
        waitSlot(2, 1, "всем привет");
        ChatTabs tabs = openChat(1);
        assertEquals(2, ((Integer) Phone.field(ChatTabs.class, "selectedTab")).intValue());
        assertEquals("Bob1", ((core.Contact) tab(2)[0]).getName());
        Phone.key(Phone.RIGHT);
        assertEquals(3, ((Integer) Phone.field(ChatTabs.class, "selectedTab")).intValue());
        Phone.key(Phone.RIGHT_SOFT);
        assertFalse(Phone.top() == tabs);
        bob.close();
    }

    /** 2: a line written on the local tab reaches the other hero there and comes back under the writer's name. */
    @Test
    public void writingReachesChannel() throws Exception {
        Phone.enterWorld("chat2", "Ann2");
        Bot bob = Bot.enter(port(), "chat2b", "Bob2");
        openChat(2);
        Phone.key(MIDDLE_SOFT);
        assertTrue(Phone.displayed() instanceof TextBox);
        Phone.type("кто здесь", "Отправить");
        assertEquals("Ann2: кто здесь", heard(bob.await(Msg.S_CHAT)));
        waitSlot(3, 1, "кто здесь");
        assertEquals("Ann2", ((core.Contact) tab(3)[0]).getName());
        bob.close();
    }

    /** 3: the smileys screen puts the chosen symbol's code into the text box; left wraps within the last symbol. */
    @Test
    public void smileyGoesIntoTextBox() throws Exception {
        Phone.enterWorld("chat3", "Ann3");
        Bitmap[] all = core.Resources.symbols;
        core.Resources.symbols = new Bitmap[10];
        System.arraycopy(all, 0, core.Resources.symbols, 0, 10);
        try {
            openChat(1);
            Phone.key(MIDDLE_SOFT);
            Phone.type("ха", "СмайлЫ");
            Phone.waitTop(SymbolPicker.class);
            Phone.key(Phone.RIGHT);
            Phone.key(Phone.DOWN);
            Phone.key(Phone.LEFT);
            Phone.key(Phone.LEFT);
            Phone.key(Phone.FIRE);
            assertTrue(Phone.displayed() instanceof TextBox);
            assertEquals("ха#9", typedText());
            // sent, the line comes back on the tab with the smiley drawn as its picture
            Phone.command("Отправить");
            waitSlot(2, 1, "ха#9");
            assertTrue(Phone.shown(0xf0c040));
        } finally {
            core.Resources.symbols = all;
        }
    }

    /**
     * 4: private lines queue up unread, counted in the location view; the view shows the oldest,
     * replies to its sender (the reply stays out of the queue), then shows the next.
     */
    @Test
    public void privateMessagesQueueAndReply() throws Exception {
        Phone.enterWorld("chat4", "Ann4");
        Phone.setField(MessageView.class, "count", new Integer(0));
        Bot bob = Bot.enter(port(), "chat4b", "Bob4");
        bob.send(Msg.C_CHAT_PRIVATE, line("Ann4", "раз"));
        bob.send(Msg.C_CHAT_PRIVATE, line("Ann4", "два"));
        waitUnread(2);
        assertTrue(unreadShown());
        openChat(1);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(MessageView.class);
        assertEquals("раз", Phone.field(MessageView.class, "selectedLine").toString());
        assertEquals(1, MessageView.getCount());
        Phone.key(MIDDLE_SOFT);
        assertEquals("Bob4", ((TextBox) Phone.displayed()).getTitle());
        Phone.type("привет", "Отправить");
        DataInputStream in = bob.await(Msg.S_PRIVATE);
        assertEquals("Ann4", in.readUTF());
        Phone.key(Phone.LEFT_SOFT);
        assertEquals("два", Phone.field(MessageView.class, "selectedLine").toString());
        assertEquals(0, MessageView.getCount());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT_SOFT);
        assertTrue(Phone.top() instanceof LocationScreen);
        assertFalse(unreadShown());
        bob.close();
    }

    /** 5: add a friend by name, see it go offline, write to it, and delete it after the confirmation. */
    @Test
    public void friendsAddWriteDelete() throws Exception {
        Phone.enterWorld("chat5", "Ann5");
        Phone.setField(MessageView.class, "count", new Integer(0));
        Bot bob = Bot.enter(port(), "chat5b", "Bob5");
        openChat(0);
        Phone.key(MIDDLE_SOFT);
        Phone.type("Bob5", "ОК");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    core.Contact[] c = (core.Contact[]) Phone.field(ContactListForm.class, "contacts");
                    return c.length == 1 && c[0].getColor() == core.Contact.ONLINE;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000);
        bob.close();
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    return ((core.Contact[]) Phone.field(ContactListForm.class, "contacts"))[0].getColor() != core.Contact.ONLINE;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.FIRE);
        assertEquals("Bob5", ((TextBox) Phone.displayed()).getTitle());
        Phone.command("Выход");
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitTop(Alerts.Choice.class);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(0, ((core.Contact[]) Phone.field(ContactListForm.class, "contacts")).length);
        Phone.frames(5);
        assertTrue(Phone.start().getGame().sessionOf("Ann5").received.contains(new Short(Msg.C_CONTACT_DELETE)));
    }

    /**
     * 5 and 6: the friends list comes from the server on entering the game, online friends first;
     * the friends screen lists each friend with its status.
     */
    @Test
    public void friendsListFromServer() throws Exception {
        Phone.enterWorld("chat6", "Ann6");
        Bot.enter(port(), "chat6c", "Cy6").close();
        Bot bob = Bot.enter(port(), "chat6b", "Bob6");
        Phone.run(new Runnable() {
            public void run() {
                Router.addContact("Cy6");
                Router.addContact("Bob6");
            }
        });
        Phone.frames(5);
        Phone.reset();
        Phone.setField(ContactListForm.class, "contacts", null);
        Phone.run(new Runnable() {
            public void run() {
                try {
                    AccountService.login("localhost:" + port(), "chat6", "pw");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Phone.waitTop(HeroSelectScreen.class);
        Phone.key(Phone.FIRE);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    core.Contact[] c = (core.Contact[]) Phone.field(ContactListForm.class, "contacts");
                    return c != null && c.length == 2 && Navigator.top() instanceof LocationScreen;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 10000);
        core.Contact[] contacts = (core.Contact[]) Phone.field(ContactListForm.class, "contacts");
        assertEquals("Bob6", contacts[0].getName());
        assertEquals(core.Contact.ONLINE, contacts[0].getColor());
        assertEquals("Cy6", contacts[1].getName());
        Phone.run(new Runnable() {
            public void run() {
                GameActions.openFarmFriends();
            }
        });
        Object[] rows = ((ItemList) Phone.field(Phone.waitTop(FriendsScreen.class), "friendMenu")).getItems();
        assertEquals("Cy6 (нет)", rows[0]);
        assertEquals("Bob6 (в игре)", rows[1]);
        Phone.key(Phone.RIGHT_SOFT);
        bob.close();
    }

    /**
     * 7: a line said on the location comes to the location view of those there as the speaker's bubble,
     * which it shows on its speech strip beneath a fight.
     */
    @Test
    public void localLineShowsAsBubble() throws Exception {
        Phone.enterWorld("chat7", "Ann7");
        Bot bob = Bot.enter(port(), "chat7b", "Bob7");
        bob.send(Msg.C_CHALLENGE, new Bot.DataBuilder().utf("Ann7").bytes());
        Phone.waitTop(BattleScreen.class);
        bob.send(Msg.C_CHAT, chat(3, "смотри"));
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    int last = (((Integer) Phone.field(LocationScreen.class, "bubbleTail")).intValue() + 9) % 10;
                    Object who = ((Object[]) Phone.field(LocationScreen.class, "bubbleSources"))[last];
                    Object said = ((Object[]) Phone.field(LocationScreen.class, "bubbleViews"))[last];
                    return who != null && "Bob7".equals(who.toString()) && "смотри".equals(String.valueOf(said));
                } catch (Exception e) {
                    return false;
                }
            }
        }, 5000);
        assertTrue(Phone.shown(0x102030)); // the strip's tiles (Resources.chatBackground)
        bob.close();
    }

    // ---------------------------------------------------------------- rules

    /** The 32-line limit: each tab keeps the newest 32 lines, newest first. */
    @Test
    public void tabKeepsNewest32Lines() throws Exception {
        Phone.enterWorld("chat8", "Ann8");
        Bot bob = Bot.enter(port(), "chat8b", "Bob8");
        for (int i = 0; i < 33; i++) {
            bob.send(Msg.C_CHAT, chat(2, "w" + i));
        }
        waitSlot(2, 1, "w32");
        assertEquals("w1", tab(2)[63].toString());
        assertEquals(64, tab(2).length);
        bob.close();
    }

    /** The empty message is refused with the composer's own alert, and nothing is sent. */
    @Test
    public void emptyMessageRefused() throws Exception {
        Phone.enterWorld("chat9", "Ann9");
        openChat(1);
        Phone.key(MIDDLE_SOFT);
        Phone.type("", "Отправить");
        assertTrue(Phone.displayed() instanceof Alert);
        assertEquals("Нельзя отправить пустое сообщение", ((Alert) Phone.displayed()).getString());
        Phone.frames(5);
        assertFalse(Phone.start().getGame().sessionOf("Ann9").received.contains(new Short(Msg.C_CHAT)));
    }
}
