package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The way into the game, as a player takes it: the title menu, the server list, the login form with
 * the phone's text boxes, registration, the password forms, and the heroes.
 */
public class AccountTest {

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
                core.Prefs.putString("acc", null);
                core.Prefs.putString("pass", null);
                core.Prefs.putBytes("serverID", null);
                Network.useNet();
            }
        });
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Chooses a title-menu entry with the down and fire keys. */
    private static void title(int entry) throws Exception {
        for (int k = 0; k < entry; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** Chooses a popup entry with the down and fire keys. */
    private static void popup(int entry) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return MenuBuilder.current() != null;
            }
        }, 5000);
        for (int k = 0; k < entry; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** Fills the text fields of a form, one per row from the top, with fire and the text box. */
    private static void fill(String[] values) throws Exception {
        for (int k = 0; k < values.length; k++) {
            Phone.key(Phone.FIRE);
            Phone.type(values[k], "ОК");
            Phone.key(Phone.DOWN);
        }
    }

    private static String alert() throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Alerts.current() != null;
            }
        }, 10000);
        String text = Alerts.current();
        Phone.key(Phone.FIRE);
        return text;
    }

    private static void register(String login, String password) throws Exception {
        title(2);
        popup(0);
        Phone.waitTop(RegisterScreen.class);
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
        LoginScreen form = (LoginScreen) Phone.waitTop(LoginScreen.class);
        assertEquals("localhost:" + server.getPort(), field(form, "serverAddress"));
        assertEquals(1, core.Prefs.getBytes("serverID")[0]);
    }

    @Test
    public void accountEntryShowsServerListAndChoosingOneOpensLogin() throws Exception {
        title(1);
        ServerListScreen list = (ServerListScreen) Phone.waitTop(ServerListScreen.class);
        assertEquals(2, ((String[]) field(list, "serverNames")).length);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.waitTop(LoginScreen.class);
        assertEquals(2, core.Prefs.getBytes("serverID")[0]);
    }

    @Test
    public void registerThenLoginOpensHeroListAndKeepsAccount() throws Exception {
        register("anna", "pw1");
        assertEquals("Аккаунт создан", alert());
        Phone.reset();
        login("anna", "pw1");
        HeroSelectScreen heroes = (HeroSelectScreen) Phone.waitTop(HeroSelectScreen.class);
        assertEquals(3, ((Object[]) field(heroes, "heroes")).length);
        assertEquals("anna", core.Prefs.getString("acc"));
        assertEquals("pw1", core.Prefs.getString("pass"));
    }

    @Test
    public void savedAccountAndServerLogInStraightAway() throws Exception {
        register("boris", "pw2");
        alert();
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
    }

    @Test
    public void refusalsAreShown() throws Exception {
        title(0);
        Phone.waitTop(LoginScreen.class);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals("Логин и пароль не может быть пустым", alert());

        Phone.reset();
        register("clara", "pw3");
        alert();
        Phone.reset();
        register("clara", "other");
        assertEquals("Такой логин уже занят", alert());

        Phone.reset();
        login("clara", "wrong");
        assertEquals("Неверный пароль", alert());
        assertTrue(Navigator.top() instanceof LoginScreen);
    }

    @Test
    public void passwordFormsReachServer() throws Exception {
        register("dima", "old");
        alert();
        Phone.reset();
        title(2);
        popup(1);
        Phone.waitTop(PasswordForm.class);
        fill(new String[]{"dima", "old", "new"});
        Phone.key(Phone.FIRE);
        assertEquals("Пароль изменён", alert());

        Phone.reset();
        title(2);
        popup(2);
        Phone.waitTop(PasswordForm.class);
        fill(new String[]{"dima", "12345"});
        Phone.key(Phone.FIRE);
        assertEquals("Телефон не привязан к аккаунту", alert());

        Phone.reset();
        login("dima", "new");
        Phone.waitTop(HeroSelectScreen.class);
    }

    @Test
    public void heroIsCreatedEnteredAndDeleted() throws Exception {
        register("egor", "pw");
        alert();
        Phone.reset();
        login("egor", "pw");
        Phone.waitTop(HeroSelectScreen.class);
        Phone.key(Phone.FIRE);
        Phone.waitTop(CharacterScreen.class);
        for (int k = 0; k < 3; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.type("Egor", "ОК");
        Phone.key(Phone.LEFT_SOFT);
        Phone.frames(10);
        HeroSelectScreen heroes = (HeroSelectScreen) Phone.waitTop(HeroSelectScreen.class);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    Object[] list = (Object[]) field(Navigator.top(), "heroes");
                    return list[0] != null && "Egor".equals(((core.Contact) list[0]).getName());
                } catch (Exception e) {
                    return false;
                }
            }
        }, 10000);

        Object mark = Phone.locationMark();
        Phone.key(Phone.FIRE);
        Phone.awaitEntered("Egor", mark);

        Phone.key(Phone.LEFT_SOFT);
        final MainMenuScreen2 menu = (MainMenuScreen2) Phone.waitTop(MainMenuScreen2.class);
        while (((Integer) field(menu, "selected")).intValue() != 7) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        popup(7);
        Phone.type("delete", "ОК");
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    return Navigator.top() instanceof HeroSelectScreen
                            && ((Object[]) field(Navigator.top(), "heroes"))[0] == null;
                } catch (Exception e) {
                    return false;
                }
            }
        }, 10000);
        assertNull(Navigator.getScreen(0));
    }

    @Test
    public void wapCarriesWholeLogin() throws Exception {
        title(3);
        popup(0);
        assertFalse(Network.isNet());
        alert();
        Phone.reset();
        register("fedor", "pw");
        assertEquals("Аккаунт создан", alert());
        Phone.reset();
        login("fedor", "pw");
        Phone.waitTop(HeroSelectScreen.class);
        assertNotNull(Network.getAddress());
    }
}
