package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;

import org.junit.Test;

/** Settings, security and the wait notice, played on the real screens against the stand-in. */
public class SettingsTest {

    // ---------------------------------------------------------------- helpers

    private static Object game() throws Exception {
        return Phone.start().getGame();
    }

    /** The stand-in's hero of that name. */
    private static Object hero(String name) throws Exception {
        return ((java.util.Hashtable) Phone.field(game(), "heroNames")).get(name);
    }

    private static Object account(String login) throws Exception {
        return ((java.util.Hashtable) Phone.field(game(), "accounts")).get(login);
    }

    /** Opens the in-game menu, its tile and the entry given, as the player does with the keys. */
    private static void menu(int tile, int entry) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    return Boolean.FALSE.equals(Phone.field(LocationScreen.class, "loading"))
                            && Boolean.FALSE.equals(Phone.field(LocationScreen.class, "fadingOut"));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }, 10000);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(InGameMenuScreen.class);
        Phone.run(new Runnable() {
            public void run() {
                ((InGameMenuScreen) Navigator.top()).setSelected(0);
            }
        });
        for (int k = 0; k < tile; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitTop(MenuBuilder.class);
        for (int k = 0; k < entry; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    private static SettingsMenuScreen openSettings() throws Exception {
        menu(7, 1);
        return (SettingsMenuScreen) Phone.waitTop(SettingsMenuScreen.class);
    }

    private static void relogin(String login, final String heroName) throws Exception {
        final String address = "localhost:" + Phone.start().getPort();
        final String user = login;
        Phone.reset();
        Phone.run(new Runnable() {
            public void run() {
                AccountService.login(address, user, "pw");
            }
        });
        Phone.waitTop(HeroSelectScreen.class);
        Object mark = Phone.locationMark();
        Phone.key(Phone.FIRE);
        Phone.awaitEntered(heroName, mark);
    }

    private static boolean noticeShown() {
        return Navigator.getScreen(4) instanceof RestNoticeScreen;
    }

    // ---------------------------------------------------------------- jobs

    /** Job 1: the array comes from the server on entering; the tabs edit it and "ОК" sends it. */
    @Test
    public void tabsEditTheArrayAndOkSendsIt() throws Exception {
        Phone.enterWorld("set1", "Setter1");
        assertEquals(120, SettingsMenuScreen.settings[0]);
        assertEquals(1, SettingsMenuScreen.settings[11]);
        openSettings();
        Phone.keys(Phone.DOWN, 5);
        Phone.key(Phone.FIRE);           // font: medium -> large
        Phone.key(Phone.RIGHT);          // the chat tab
        Phone.key(Phone.FIRE);           // world chat off
        Phone.key(Phone.LEFT_SOFT);      // ОК
        assertNull(Navigator.getScreen(2));
        Phone.frames(5);
        byte[] kept = (byte[]) Phone.field(hero("Setter1"), "settings");
        assertEquals(2, kept[5]);
        assertEquals(0, kept[6]);
        assertEquals(Font.SIZE_LARGE, Painter.getFont().getSize());
    }

    /** Job 2: player count and names change what the location view draws. */
    @Test
    public void displayRowsChangeWhatTheGameShows() throws Exception {
        Phone.enterWorld("set2", "Setter2");
        assertTrue(core.Character.isShowNames());
        openSettings();
        Phone.key(Phone.FIRE);           // players: all -> 10
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // names: shown -> hidden
        Phone.key(Phone.LEFT_SOFT);
        assertEquals(new Integer(10), Phone.field(Server.class, "visiblePlayers"));
        assertTrue(!core.Character.isShowNames());
        assertTrue(Phone.top() instanceof LocationScreen);
    }

    /** Job 3: a channel turned off on the chat tab no longer brings its lines; the others still do. */
    @Test
    public void chatFilterStopsThatChannel() throws Exception {
        Phone.enterWorld("set3", "Setter3");
        openSettings();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.FIRE);           // world chat off
        Phone.key(Phone.LEFT_SOFT);
        Phone.frames(5);
        Bot b = Bot.enter(Phone.start().getPort(), "set3b", "Setter3b");
        b.send(Msg.C_CHAT, new Bot.DataBuilder().writeByte(2).utf("мир").bytes());
        b.await(Msg.S_CHAT);
        b.send(Msg.C_CHAT, new Bot.DataBuilder().writeByte(3).utf("рядом").bytes());
        b.await(Msg.S_CHAT);
        Phone.frames(10);
        b.close();
        Object[][] tabs = (Object[][]) Phone.field(ChatTabs.class, "data");
        assertEquals("рядом", ((ChatLine) tabs[2][1]).getText());
        assertTrue(tabs[1][1] == null || !"мир".equals(((ChatLine) tabs[1][1]).getText()));
    }

    /** Job 4: lock and unlock the ingots, bind a phone and unbind it with the codes; each answer shown. */
    @Test
    public void securityLocksIngotsAndBindsAPhone() throws Exception {
        Phone.enterWorld("set4", "Setter4");
        openSettings();
        Phone.keys(Phone.RIGHT, 2);
        Phone.key(Phone.FIRE);           // row 0: lock
        assertTrue(Phone.alert().startsWith("Слитки заблокированы"));
        assertEquals(Boolean.TRUE, Phone.field(hero("Setter4"), "ingotsLocked"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // row 1: unlock
        assertTrue(Phone.alert().startsWith("Слитки разблокированы"));
        assertEquals(Boolean.FALSE, Phone.field(hero("Setter4"), "ingotsLocked"));

        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // row 2: the phone number
        assertTrue(Phone.displayed() instanceof Form);
        Phone.type("89001234567", "ОК");
        assertTrue(Phone.alert().startsWith("Код привязки отправлен"));
        String code = (String) Phone.field(account("set4"), "bindCode");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // row 3: the code
        Phone.type(code, "ОК");
        assertEquals("Телефон привязан: 89001234567", Phone.alert());
        assertEquals("89001234567", Phone.field(account("set4"), "phone"));

        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // row 4: ask to unbind
        assertTrue(Phone.alert().startsWith("Код отвязки отправлен"));
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);           // row 5: the code
        Phone.type((String) Phone.field(account("set4"), "unbindCode"), "ОК");
        assertEquals("Телефон отвязан", Phone.alert());
        assertNull(Phone.field(account("set4"), "phone"));
    }

    /** Job 5: a request that waits shows the notice, and the reply closes it (Реал, lock the ingots). */
    @Test
    public void waitNoticeClosedByTheReply() throws Exception {
        Phone.enterWorld("set5", "Setter5");
        menu(6, 3);
        assertTrue(noticeShown() || Alerts.current() != null);
        assertTrue(Phone.alert().startsWith("Слитки заблокированы"));
        assertTrue(!noticeShown());
        assertEquals(Boolean.TRUE, Phone.field(hero("Setter5"), "ingotsLocked"));
        // a timed notice from the server shows its text
        Phone.session("Setter5").send(Msg.S_WAIT_MESSAGE, new Bot.DataBuilder().utf("Ждите").writeInt(0).writeInt(60000).bytes());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return noticeShown();
            }
        }, 5000);
        assertEquals("Ждите", Phone.field(RestNoticeScreen.class, "message"));
        Phone.run(new Runnable() {
            public void run() {
                RestNoticeScreen.hide();
            }
        });
    }

    /** Job 5: the end of a tutorial shows the notice for its time (60 s) until the server answers. */
    @Test
    public void tutorialEndShowsTheNotice() throws Exception {
        Phone.enterWorld("set10", "Setter10");
        final Object[] seen = new Object[2];
        Phone.run(new Runnable() {
            public void run() {
                GameScreen done = new GameScreen(99, new MenuScreen[0]);
                Navigator.push(done);
                done.paint();            // no steps left: the tutorial ends in this frame
                seen[0] = Navigator.getScreen(4);
                try {
                    seen[1] = Phone.field(RestNoticeScreen.class, "duration");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        assertTrue(seen[0] instanceof RestNoticeScreen);
        assertEquals(new Long(60000L), seen[1]);
        assertEquals("Это обучение уже пройдено", Phone.alert());
        assertTrue(!noticeShown());
    }

    /** Job 6: changed lines are shown; unstuck brings the hero home; log out leads to the title. */
    @Test
    public void logOutUnstuckAndChangedLines() throws Exception {
        Phone.enterWorld("set6", "Setter6");
        menu(7, 6);                      // changed lines
        assertEquals("Измененные строки", Phone.field(Phone.waitTop(ListScreen.class), "header").toString());
        Phone.key(Phone.RIGHT_SOFT);
        final Object h = hero("Setter6");
        Phone.key(Phone.RIGHT);          // a step away from home
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return LocationScreen.getPlayer().getX() != 5;
            }
        }, 5000);
        Phone.frames(10);
        menu(7, 5);                      // unstuck
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return LocationScreen.getPlayer().getX() == 5 && LocationScreen.getPlayer().getY() == 5;
            }
        }, 5000);
        assertEquals(new Integer(5), Phone.field(h, "x"));
        stubs.StandInServer.Session s = Phone.session("Setter6");
        menu(7, 4);                      // log out
        Phone.waitTop(MainMenuScreen.class);
        Phone.frames(5);
        assertTrue(s.received.contains(new Short(Msg.C_LOGOUT)));
        assertNull(Phone.session("Setter6"));
    }

    // ---------------------------------------------------------------- rules

    /** The settings sent are the ones the next login gets back, and they are applied. */
    @Test
    public void settingsSurviveANewLogin() throws Exception {
        Phone.enterWorld("set7", "Setter7");
        Phone.run(new Runnable() {
            public void run() {
                Inventory.sendSettings(new byte[]{20, 0, 1, 0, 1, 0, 1, 1, 0, 1, 1, 0});
            }
        });
        Phone.frames(5);
        SettingsMenuScreen.settings = new byte[12];
        relogin("set7", "Setter7");
        assertEquals(20, SettingsMenuScreen.settings[0]);
        assertEquals(0, SettingsMenuScreen.settings[8]);
        assertEquals(Font.SIZE_SMALL, Painter.getFont().getSize());
        assertTrue(!core.Character.isShowNames());
    }

    /** A wrong binding code is refused and binds nothing; so is a code before any number. */
    @Test
    public void wrongBindingCodeIsRefused() throws Exception {
        Phone.enterWorld("set8", "Setter8");
        openSettings();
        Phone.keys(Phone.RIGHT, 2);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.FIRE);
        Phone.type("123456", "ОК");
        assertEquals("Сначала введите номер телефона", Phone.alert());
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.type("89005550000", "ОК");
        Phone.alert();
        String code = (String) Phone.field(account("set8"), "bindCode");
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.type(code.equals("111111") ? "222222" : "111111", "ОК");
        assertEquals("Неверный код подтверждения", Phone.alert());
        assertNull(Phone.field(account("set8"), "phone"));
    }

    /** With no reply in time the notice gives way to its own alert, once. */
    @Test
    public void noticeTimesOutWithOneAlert() throws Exception {
        Phone.enterWorld("set9", "Setter9");
        Phone.run(new Runnable() {
            public void run() {
                RestNoticeScreen.showRestFor(300L);
            }
        });
        assertTrue(noticeShown());
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Alerts.current() != null;
            }
        }, 5000);
        Phone.frames(10);
        assertTrue(!noticeShown());
        assertEquals("Повис:(", Alerts.current());
        Phone.key(Phone.FIRE);
        assertNull(Alerts.current());
    }
}
