package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;

/**
 * Tutorials: the server starts them (S_TUTORIAL) and records the step each one reports at its end;
 * each is walked key by key through its real steps, as a player does.
 */
public class TutorialTest {

    private static final int F = Phone.FIRE, L = Phone.LEFT_SOFT, R = Phone.RIGHT_SOFT;

    /** The tutorials the server has recorded as done for the hero. */
    private static int recorded(String hero) throws Exception {
        Object h = Phone.field(Phone.session(hero), "hero");
        return ((Integer) Phone.field(h, "tutorial")).intValue();
    }

    /** Enters with a fresh hero, then the server starts its tutorial number k (0 = the first). */
    private static BaseScreen begin(String login, int k) throws Exception {
        Phone.enterWorld(login, login);
        stubs.StandInServer.Session s = Phone.session(login);
        Object h = Phone.field(s, "hero");
        Phone.setField(h, "tutorial", new Integer(k));
        Method start = Class.forName("stubs.Tutorials").getDeclaredMethod("start", s.getClass(), h.getClass());
        start.setAccessible(true);
        start.invoke(null, s, h);
        return Phone.waitTop(k == 0 ? TutorialScreen.class : GameScreen.class);
    }

    /** The step the runner on top is at. */
    private static int step() throws Exception {
        BaseScreen t = Navigator.top();
        return ((Integer) Phone.field(t, t instanceof TutorialScreen ? "step" : "index")).intValue();
    }

    /** True when the hint box is drawn whole above the soft keys: two rows and two columns of its border. */
    private static boolean hintWhole() throws Exception {
        int[] px = Phone.pixels();
        int w = BaseScreen.getWidth(), h = BaseScreen.getHeight() - BaseScreen.getSoftKeySize(), rows = 0, cols = 0;
        int[] down = new int[w];
        for (int y = 0; y < h; y++) {
            for (int x = 0, run = 0; x < w; x++) {
                boolean edge = (px[y * w + x] & 0xffffff) == 0x806020;
                run = edge ? run + 1 : 0;
                down[x] = edge ? down[x] + 1 : 0;
                rows += run == 16 ? 1 : 0;
                cols += down[x] == 16 ? 1 : 0;
            }
        }
        return rows >= 2 && cols >= 2;
    }

    /** Presses each key; after it the runner must be at the step given. */
    private static void walk(int[] keys, int[] steps) throws Exception {
        for (int k = 0; k < keys.length; k++) {
            Phone.key(keys[k]);
            Phone.frames(3);
            assertEquals("after key " + k, steps[k], step());
        }
    }

    /** Presses the last key of a tutorial: it ends, the server records it and starts the next one. */
    private static void end(BaseScreen runner, int key, String hero, int done) throws Exception {
        Phone.key(key);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Navigator.getScreen(7) != null;
            }
        }, 5000);
        Phone.frames(3);
        assertNotSame(runner, Navigator.getScreen(7));
        assertEquals(done, recorded(hero));
        assertTrue(Phone.session(hero).received.contains(new Short(Msg.C_TUTORIAL_DONE)));
    }

    @Test
    public void newHeroGetsThePetCaptureTutorial() throws Exception {
        Field on = stubs.Game.class.getDeclaredField("tutorials");
        on.setAccessible(true);
        on.setBoolean(Phone.start().getGame(), true);
        try {
            Phone.enterWorld("tpet", "Tpet");
        } finally {
            on.setBoolean(Phone.start().getGame(), false);
        }
        BaseScreen runner = Phone.waitTop(TutorialScreen.class);
        assertEquals(0, step());
        // the wild pet of the server's S_PET_KINDS stands in the battle
        assertEquals("Дикий зверь", PetKinds.getProfile(0).getName().toString());
        walk(new int[]{F}, new int[]{1});
        // "Рюкзак" opened the battle's bag, on the capture item
        assertSame(BattleScreen.getItemMenu(), BattleScreen.getMainMenu().getParent());
        assertEquals(92, BattleScreen.getItemMenu().getSelectedItem().getId());
        walk(new int[]{F, F}, new int[]{2, 3});
        Phone.frames(40);
        // the units played their capture; the wild pet left and the egg is in the bag's slot 14
        assertEquals(4, step());
        assertEquals(null, ((Object[]) Phone.field(BattleScreen.class, "units"))[9]);
        assertEquals(91, InventoryScreen.items[14].getId());
        // the second pet (Котёнок, a home pet) is chosen: the server refuses it for the battle
        walk(new int[]{L, F, F, F, F, Phone.DOWN, F}, new int[]{5, 6, 7, 8, 9, 9, 10});
        end(runner, F, "Tpet", 1);
        assertTrue(Phone.session("Tpet").received.contains(new Short(Msg.C_SET_BATTLE_PET)));
        assertEquals("Домашние животные не воюют", Phone.alert());
        // the medicine tutorial is the next one
        assertTrue(Navigator.top() instanceof GameScreen);
    }

    @Test
    public void medicineTutorial() throws Exception {
        BaseScreen runner = begin("tmed", 1);
        assertTrue(hintWhole());
        // taps: the left soft key, then the preselected "Рюкзак" tile
        Phone.tap(5, BaseScreen.getHeight() - 3);
        assertEquals(1, step());
        Phone.frames(10);
        Object menu = Phone.field(((MenuScreen[]) Phone.field(runner, "states"))[1], "menu");
        int[] tile = ((InGameMenuScreen) menu).getTiles()[2];
        Phone.tap(tile[0] + tile[2] / 2, tile[1] + tile[3] / 2);
        assertEquals(2, step());
        walk(new int[]{F, F}, new int[]{3, 4});
        end(runner, F, "tmed", 2);
    }

    @Test
    public void chatTutorialOpensTheLocalChatBox() throws Exception {
        BaseScreen runner = begin("tchat", 2);
        walk(new int[]{L, F, F}, new int[]{1, 2, 3});
        end(runner, F, "tchat", 3);
        assertTrue(Phone.displayed() instanceof javax.microedition.lcdui.TextBox);
        Phone.command("Выход");
    }

    @Test
    public void ridingTutorialMountsTheHorse() throws Exception {
        BaseScreen runner = begin("tride", 3);
        walk(new int[]{L, F, F}, new int[]{1, 2, 3});
        end(runner, F, "tride", 4);
        assertTrue(Phone.session("tride").received.contains(new Short(Msg.C_MOUNT_RIDE)));
        // the mount's message is over the next tutorial, and a key closes it
        assertEquals("Вы верхом: Кобыла", Phone.alert());
        assertEquals(null, Alerts.current());
    }

    @Test
    public void questPathTutorialWalksToTheQuest() throws Exception {
        BaseScreen runner = begin("tpath", 4);
        walk(new int[]{R, F, F}, new int[]{1, 2, 3});
        // the quest log's "Дост." tab
        Object quests = ((MenuScreen[]) Phone.field(runner, "states"))[3];
        assertEquals(1, ((QuestScreen) Phone.field(quests, "pathMenu")).getActiveTab());
        walk(new int[]{Phone.DOWN}, new int[]{3}); // "Травы для старосты", at Травница's
        Object mark = Phone.locationMark();
        end(runner, L, "tpath", 5);
        // the hero walks to the quest's NPC in another location: the next tutorial stays
        BaseScreen next = Navigator.getScreen(7);
        Phone.awaitEntered("tpath", mark);
        assertSame(next, Navigator.getScreen(7));
    }

    @Test
    public void autoBattleTutorialSavesTheSettings() throws Exception {
        BaseScreen runner = begin("tauto", 5);
        walk(new int[]{L, F, F, Phone.RIGHT, Phone.DOWN, Phone.RIGHT}, new int[]{1, 2, 3, 3, 3, 3});
        assertTrue(hintWhole());
        try {
            end(runner, L, "tauto", 6);
            assertTrue(Phone.session("tauto").received.contains(new Short(Msg.C_AUTO_BATTLE_START)));
            assertTrue(CombatScreen.isBattleStarted());
            // full auto saved beside a monster: no fight's end takes the next step's keys
            Thread.sleep(6000);
            walk(new int[]{L, F}, new int[]{1, 2});
        } finally {
            // auto battle is on now; the next tests' heroes start without it
            Phone.setField(CombatScreen.class, "battleStarted", Boolean.FALSE);
        }
    }

    @Test
    public void heroStatsTutorial() throws Exception {
        BaseScreen runner = begin("tstat", 6);
        // the stat page of the hero's own profile: Down moves to the second stat, fire raises it
        walk(new int[]{L, F, Phone.DOWN, Phone.DOWN, F}, new int[]{1, 2, 2, 2, 2});
        Object stats = Phone.field(Phone.field(((MenuScreen[]) Phone.field(runner, "states"))[2], "app"), "stats");
        assertEquals(4, ((int[]) Phone.field(stats, "currentValues"))[6]);
        assertEquals(6, ((int[]) Phone.field(stats, "currentValues"))[1]);
        end(runner, L, "tstat", 7);
    }

    @Test
    public void sellingTutorialIsTheLast() throws Exception {
        BaseScreen runner = begin("tsell", 7);
        // the quantity to sell: 15
        walk(new int[]{L, F, F, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.UP, Phone.LEFT, Phone.UP},
                new int[]{1, 2, 2, 2, 2, 2, 2, 2, 2, 2});
        Phone.key(L);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Alerts.current() != null;
            }
        }, 5000);
        assertEquals(8, recorded("tsell"));
        assertEquals(null, Navigator.getScreen(7));
    }

    @Test
    public void aStepEndsOnlyOnItsOwnKey() throws Exception {
        begin("tkeys", 4);
        // "найти свой путь" is the right soft key: the others leave the step
        walk(new int[]{L, F, Phone.UP, R}, new int[]{0, 0, 0, 1});
        // the menu step ends on its own entry only
        walk(new int[]{Phone.DOWN, F, L, Phone.UP, F}, new int[]{1, 1, 1, 1, 2});
        Phone.reset();
        BaseScreen runner = begin("tkeys2", 1);
        // a message step ends on the left soft key only
        walk(new int[]{F, R, Phone.DOWN, L}, new int[]{0, 0, 0, 1});
        assertSame(runner, Navigator.top());
    }
}
