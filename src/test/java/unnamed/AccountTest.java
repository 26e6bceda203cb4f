/*
 * Drives the game from the title screen through Phone key presses and typed text. Assertions read
 * the top screen's fields through Phone.field, the alert text, the saved prefs and the server's
 * WAP sessions. Before each test the phone is reset, the saved login, password and server id are
 * cleared, and the NET link is selected. The helpers title, fill, register and login chain key
 * presses into menu choices and form entries. Each test registers a login name of its own on the
 * one server the class shares.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The way into the game, as a player takes it: the title menu, the server list, the login form with
 * the phone's text boxes, registration, the password forms, and the heroes.
 */
public class AccountTest {

    /**
     * Started once for the whole class. Its port and its wapSessions table appear in assertions.
     */
    private static stubs.StandInServer server;

    @BeforeClass
    public static void startPhone() throws Exception {
        server = Phone.start();
    }

    @Before
    public void toTitle() throws Exception {
        Phone.reset();
        Phone.run(new Runnable() {
            public void run() {
                // With no saved account or server id, "enter game" opens the login form of the
                // first server instead of logging in straight away.
                core.Prefs.putString("acc", null);
                core.Prefs.putString("pass", null);
                core.Prefs.putBytes("serverID", null);
                // Every test starts on the NET link. wapCarriesWholeLogin checks that switching
                // link turns isNet off.
                Network.useNet();
            }
        });
    }

    /** Chooses a title-menu entry with the down and fire keys. */
    private static void title(int entry) throws Exception {
        // The entry number is the count of DOWN presses from the top entry. So title(0) is "enter
        // game", title(1) the server list, title(2) the entry whose popup holds registration and
        // the password forms.
        for (int k = 0; k < entry; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** Fills the text fields of a form, one per row from the top, with fire and the text box. */
    private static void fill(String[] values) throws Exception {
        // For each value, fire opens the field's text box, the text is confirmed with "ОК", and
        // DOWN moves to the next row. After the last field the cursor sits on the row that fire
        // submits.
        for (int k = 0; k < values.length; k++) {
            Phone.key(Phone.FIRE);
            Phone.type(values[k], "ОК");
            Phone.key(Phone.DOWN);
        }
    }

    private static void register(String login, String password) throws Exception {
        title(2);
        Phone.popup(0);
        Phone.waitTop(RegisterScreen.class);
        // The password goes in twice, once for each of the form's last two fields.
        fill(new String[]{login, password, password});
        Phone.key(Phone.FIRE);
    }

    /** From the title: enter game, the first server's login form, login and password typed, "В игру". */
    private static void login(String login, String password) throws Exception {
        title(0);
        Phone.waitTop(LoginScreen.class);
        fill(new String[]{login, password});
        Phone.key(Phone.FIRE);
    }

    @Test
    public void enterGameWithoutSavedAccountOpensLoginOfFirstServer() throws Exception {
        title(0);
        BaseScreen form = Phone.waitTop(LoginScreen.class);
        // The first server is chosen without asking, and its id 1 is saved.
        assertEquals("localhost:" + server.getPort(), Phone.field(form, "serverAddress"));
        assertEquals("Server:Сервер 1", Phone.field(form, "serverLabel"));
        assertEquals(1, core.Prefs.getBytes("serverID")[0]);
    }

    @Test
    public void accountEntryShowsServerListAndChoosingOneOpensLogin() throws Exception {
        title(1);
        assertEquals(2, ((String[]) Phone.field(Phone.waitTop(ServerListScreen.class), "serverNames")).length);
        // DOWN then fire picks the second of the two listed servers, which is saved as id 2.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitTop(LoginScreen.class);
        assertEquals(2, core.Prefs.getBytes("serverID")[0]);
    }

    @Test
    public void registerThenLoginOpensHeroListAndKeepsAccount() throws Exception {
        register("anna", "pw1");
        assertEquals("Аккаунт создан", Phone.alert());
        Phone.reset();
        login("anna", "pw1");
        // The hero list has three slots. A successful login saves both login and password.
        assertEquals(3, ((Object[]) Phone.field(Phone.waitTop(HeroSelectScreen.class), "heroes")).length);
        assertEquals("anna", core.Prefs.getString("acc"));
        assertEquals("pw1", core.Prefs.getString("pass"));
    }

    @Test
    public void savedAccountAndServerLogInStraightAway() throws Exception {
        register("boris", "pw2");
        Phone.alert();
        // Login, password and server 2 are saved by hand. Entering the game then goes straight to
        // the hero list with no login form.
        Phone.run(new Runnable() {
            public void run() {
                core.Prefs.putString("acc", "boris");
                core.Prefs.putString("pass", "pw2");
                core.Prefs.putByte("serverID", (byte) 2);
            }
        });
        Phone.reset();
        title(0);
        Phone.waitTop(HeroSelectScreen.class);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitTop(MainMenuScreen.class);
    }

    @Test
    public void refusalsAreShown() throws Exception {
        title(0);
        Phone.waitTop(LoginScreen.class);
        // Two DOWN presses skip both empty fields. Fire on the submit row gives the empty-login
        // refusal.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals("Логин и пароль не может быть пустым", Phone.alert());

        Phone.reset();
        register("clara", "pw3");
        Phone.alert();
        Phone.reset();
        // A second registration of the same name is refused. A wrong password leaves the login
        // form on top.
        register("clara", "other");
        assertEquals("Такой логин уже занят", Phone.alert());

        Phone.reset();
        login("clara", "wrong");
        assertEquals("Неверный пароль", Phone.alert());
        assertTrue(Navigator.top() instanceof LoginScreen);
    }

    @Test
    public void passwordFormsReachServer() throws Exception {
        register("dima", "old");
        Phone.alert();
        Phone.reset();
        title(2);
        // Popup item 1 opens the change-password form with login, old and new password. The final
        // login with "new" shows the change took effect.
        Phone.popup(1);
        Phone.waitTop(PasswordForm.class);
        fill(new String[]{"dima", "old", "new"});
        Phone.key(Phone.FIRE);
        assertEquals("Пароль изменён", Phone.alert());

        Phone.reset();
        title(2);
        Phone.popup(2);
        Phone.waitTop(PasswordForm.class);
        // Popup item 2 opens a form with a login and a phone number. This server refuses it
        // because no phone is bound to the account.
        fill(new String[]{"dima", "12345"});
        Phone.key(Phone.FIRE);
        assertEquals("Телефон не привязан к аккаунту", Phone.alert());

        Phone.reset();
        login("dima", "new");
        Phone.waitTop(HeroSelectScreen.class);
    }

    @Test
    public void heroIsCreatedEnteredAndDeleted() throws Exception {
        register("egor", "pw");
        Phone.alert();
        Phone.reset();
        login("egor", "pw");
        Phone.waitTop(HeroSelectScreen.class);
        Phone.key(Phone.FIRE);
        Phone.waitTop(CharacterScreen.class);
        // Three DOWN presses reach the name field. The left soft key then submits the new hero.
        for (int k = 0; k < 3; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.type("Egor", "ОК");
        Phone.key(Phone.LEFT_SOFT);
        Phone.frames(10);
        Phone.waitTop(HeroSelectScreen.class);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    Object[] list = (Object[]) Phone.field(Navigator.top(), "heroes");
                    // Any exception while the list is still loading counts as not yet, so waitFor
                    // keeps polling for up to 10000 ms.
                    return list[0] != null && "Egor".equals(((core.Contact) list[0]).getName());
                } catch (Exception e) {
                    return false;
                }
            }
        }, 10000);

        // The mark is read before fire enters the game, and awaitEntered gets it together with the
        // hero's name.
        Object mark = Phone.locationMark();
        Phone.key(Phone.FIRE);
        Phone.awaitEntered("Egor", mark);

        Phone.key(Phone.LEFT_SOFT);
        final BaseScreen menu = Phone.waitTop(InGameMenuScreen.class);
        // DOWN is pressed until the menu's selected index reaches 7. Popup item 7 then asks for
        // "delete" to be typed.
        while (((Integer) Phone.field(menu, "selected")).intValue() != 7) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.popup(7);
        Phone.type("delete", "ОК");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    return Navigator.top() instanceof HeroSelectScreen
                            && ((Object[]) Phone.field(Navigator.top(), "heroes"))[0] == null;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 10000);
        // Once deleted, the first hero slot is empty and Navigator holds no screen 0.
        assertNull(Navigator.getScreen(0));
    }

    @Test
    public void wapCarriesWholeLogin() throws Exception {
        title(0);
        Phone.waitTop(LoginScreen.class);
        Phone.key(Phone.RIGHT_SOFT); // back to the title, the NET link still open
        title(3);
        // Popup item 0 of the fourth entry switches off the NET link, and its alert is dismissed.
        Phone.popup(0);
        assertFalse(Network.isNet());
        Phone.alert();
        // Three UP presses return the cursor to the first entry, since title counts DOWN presses
        // from there.
        Phone.keys(Phone.UP, 3); // back to the first entry
        int sessions = ((java.util.Hashtable) Phone.field(server, "wapSessions")).size();
        register("fedor", "pw");
        assertEquals("Аккаунт создан", Phone.alert());
        // The whole registration adds exactly one WAP session on the server.
        assertEquals(sessions + 1, ((java.util.Hashtable) Phone.field(server, "wapSessions")).size());
        Phone.reset();
        login("fedor", "pw");
        Phone.waitTop(HeroSelectScreen.class);
        assertNotNull(Network.getAddress());
    }
}
