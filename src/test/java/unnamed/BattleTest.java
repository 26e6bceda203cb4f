package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Battles: a fight against an NPC from the location view or against a player, the player's and the
 * pet's commands, the playback of the battle records, the end of a fight, and auto battle.
 */
public class BattleTest {

    private static int logins;
    /** The server's turn count at the last menu choice. */
    private static int turns;

    private interface Check {
        boolean holds() throws Exception;
    }

    private static void until(final Check c) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                try {
                    return c.holds();
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, 15000);
    }

    private static Object battle(String name) throws Exception {
        return Phone.field(BattleScreen.class, name);
    }

    private static Object server(String name) throws Exception {
        return Phone.field(Class.forName("stubs.Battles"), name);
    }

    private static Unit unit(int slot) throws Exception {
        Unit[] units = (Unit[]) battle("units");
        return units == null ? null : units[slot];
    }

    /** A fresh hero in the world, auto battle off. */
    private static void enter() throws Exception {
        Phone.enterWorld("fighter" + (++logins), "Fighter" + logins);
        Phone.setField(CombatScreen.class, "battleStarted", Boolean.FALSE);
        Phone.setField(CombatScreen.class, "battleCancelled", Boolean.FALSE);
    }

    /** The server's command number `before`, once it came. */
    private static int[] command(final int before) throws Exception {
        until(new Check() {
            public boolean holds() throws Exception {
                return ((Vector) server("commands")).size() > before;
            }
        });
        return (int[]) ((Vector) server("commands")).elementAt(before);
    }

    private static int sent() throws Exception {
        return ((Vector) server("commands")).size();
    }

    private static void tapNode(final String id) throws Exception {
        until(new Check() {
            public boolean holds() {
                return Server.findNode(id) != null;
            }
        });
        core.Node n = (core.Node) Server.findNode(id);
        int t = Server.tileSize();
        Phone.tap(n.getX() * t + t / 2 - ((Integer) Phone.field(Server.class, "viewX")).intValue(),
                n.getY() * t + t / 2 - ((Integer) Phone.field(Server.class, "viewY")).intValue());
    }

    private static void fight(String id) throws Exception {
        tapNode(id);
        Phone.waitTop(BattleScreen.class);
        waitMenu();
    }

    /** The menu is up with no records left to play, or the battle is over. */
    private static void waitMenu() throws Exception {
        until(new Check() {
            public boolean holds() throws Exception {
                return Navigator.getScreen(1) == null || battle("currentScreen") == BattleScreen.getMainMenu()
                        && ((Object[]) battle("packetQueue"))[((Integer) battle("queueHead")).intValue()] == null;
            }
        });
    }

    /** The server played a turn since the last menu choice, and the client played it back. */
    private static void waitTurn() throws Exception {
        until(new Check() {
            public boolean holds() throws Exception {
                return ((Integer) server("played")).intValue() > turns;
            }
        });
        waitMenu();
    }

    private static void menu(int index) throws Exception {
        turns = ((Integer) server("played")).intValue();
        while (BattleScreen.getMainMenu().getSelectedIndex() != index) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** Turn by turn until the end: the menu entry, then fire (skill, target) `fires` times. */
    private static void fightToEnd(int index, int fires) throws Exception {
        while (Navigator.getScreen(1) != null) {
            menu(index);
            for (int k = 0; k < fires; k++) {
                Phone.key(Phone.FIRE);
            }
            waitTurn();
        }
    }

    /** The location view's middle soft key ("Рядом", or "Отмена" on full auto). */
    private static void center() throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                Navigator.getScreen(0).onCenterSoftKey();
            }
        });
    }

    private static void waitAlert(final String start, final boolean closed) throws Exception {
        until(new Check() {
            public boolean holds() {
                return Alerts.current() != null && Alerts.current().startsWith(start)
                        && (!closed || Navigator.getScreen(1) == null);
            }
        });
    }

    // ---------------------------------------------------------------- 1. start a fight

    @Test
    public void npcFightStartsFromLocationView() throws Exception {
        enter();
        fight("wolf");
        // the hero (position 9) in own slot 11, the wolf (position 2) in enemy slot 2
        assertEquals("Fighter" + logins, unit(11).getName().getText());
        assertEquals(3, unit(11).getKind());
        assertEquals("Волк", unit(2).getName().getText());
    }

    @Test
    public void playerFightStartsFromNearbyPeople() throws Exception {
        enter();
        Bot bot = Bot.enter(Phone.start().getPort(), "rival" + logins, "Rival" + logins);
        try {
            until(new Check() {
                public boolean holds() {
                    return Server.getPeople().length > 0;
                }
            });
            center();
            Phone.waitTop(NearbyPeopleScreen.class);
            Phone.key(Phone.FIRE);
            Phone.waitTop(MenuBuilder.class);
            while (MenuBuilder.current().getSelectedIndex() != 4) {
                Phone.key(Phone.DOWN);
            }
            Phone.key(Phone.FIRE);
            Phone.waitTop(BattleScreen.class);
            assertEquals(1, bot.await(Msg.S_BATTLE_START).readByte());
            waitMenu();
            // the rival (position 1) stands on the enemy side, in slot 5
            assertEquals("Rival" + logins, unit(5).getName().getText());
            // a turn: the player strikes, the rival defends; both get the round
            menu(0);
            Phone.key(Phone.FIRE);
            bot.send(Msg.C_BATTLE_ACTION, new Bot.DataBuilder().writeByte(Msg.BA_DEFEND).writeInt(0).writeInt(0).bytes());
            bot.send(Msg.C_BATTLE_ACTION, new Bot.DataBuilder().writeByte(Msg.BA_END_INPUT).writeInt(0).writeInt(0).bytes());
            bot.await(Msg.S_BATTLE_ROUND);
            waitTurn();
            assertTrue(unit(5).getHealth() < unit(5).getMaxHealth());
            // the rival flees: its unit leaves at once, and the player wins its reward
            bot.send(Msg.C_BATTLE_ACTION, new Bot.DataBuilder().writeByte(Msg.BA_FLEE).writeInt(0).writeInt(0).bytes());
            waitAlert("Победа! Опыт +30, золото +15", true);
        } finally {
            bot.close();
        }
    }

    // ---------------------------------------------------------------- 2. the player's commands

    @Test
    public void playerCommandsReachServerAndPlayBack() throws Exception {
        enter();
        fight("wolf");
        // Защита: no target; the turn plays and the menu comes back
        int n = sent();
        menu(4);
        assertEquals(Msg.BA_DEFEND, command(n)[0]);
        waitTurn();
        // Магия: the fire ball (skill 1) on the wolf (position 2)
        n = sent();
        menu(1);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertEquals(Msg.BA_ABILITY + ",2,1", command(n)[0] + "," + command(n)[1] + "," + command(n)[2]);
        waitTurn();
        assertTrue(unit(11).getMana() < 100);
        // Рюкзак: a potion, used on the hero itself (position 9)
        n = sent();
        menu(2);
        InventoryScreen bag = (InventoryScreen) ((BaseScreen) battle("currentScreen")).getParent();
        for (int k = 0; k < 35 && (bag.getSelectedItem() == null || bag.getSelectedItem().getType() != 0); k++) {
            Phone.key(Phone.RIGHT);
        }
        core.Item potion = bag.getSelectedItem();
        int count = potion.getCount();
        Phone.key(Phone.FIRE);
        assertEquals(Msg.BA_ITEM + ",9," + potion.getId(), command(n)[0] + "," + command(n)[1] + "," + command(n)[2]);
        waitTurn();
        assertEquals(count - 1, InventoryScreen.items[potion.getSlot()].getCount());
        // Автобой opens the auto battle settings; "Выход" goes back to the fight
        menu(5);
        Phone.waitTop(CombatScreen.class);
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitTop(BattleScreen.class);
        // Сбежать: the fight is over
        n = sent();
        menu(6);
        assertEquals(Msg.BA_FLEE, command(n)[0]);
        waitAlert("Вы сбежали", true);
    }

    // ---------------------------------------------------------------- 3. the pet's commands

    @Test
    public void petCommandsHaveTheirOwnMenu() throws Exception {
        enter();
        fight("wolf");
        // Смена: the pet list; the pet comes in with the turn, beside the hero (slot 10)
        int n = sent();
        menu(3);
        Phone.key(Phone.FIRE);
        assertEquals(Msg.BA_CALL_PET, command(n)[0]);
        waitTurn();
        assertEquals(4, unit(10).getKind());
        // the hero's command, then the pet's own menu and its target
        menu(4);
        until(new Check() {
            public boolean holds() throws Exception {
                return battle("currentScreen") == battle("unitMenu");
            }
        });
        n = sent();
        Phone.key(Phone.FIRE);
        Phone.key(Phone.FIRE);
        assertEquals(Msg.BA_PET_ATTACK + ",2", command(n)[0] + "," + command(n)[1]);
        waitTurn();
    }

    // ---------------------------------------------------------------- 4. playback

    @Test
    public void recordsPlayInOrder() throws Exception {
        enter();
        fight("wolf");
        final Unit wolf = unit(2);
        menu(0); // Атака: the target picker, then the strike
        assertTrue(((BaseScreen) battle("currentScreen")).getParent() instanceof Arena);
        Phone.key(Phone.FIRE);
        // "Чат" while it plays opens the chat tabs over the fight
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(ChatTabs.class);
        // the hint line comes first, while the strike plays; the bars follow; the menu opens last
        final Vector seen = new Vector();
        until(new Check() {
            public boolean holds() throws Exception {
                String step = battle("hintBox") != null ? "hint" : wolf.getHealth() < wolf.getMaxHealth() ? "hp"
                        : null;
                if (step != null && !seen.contains(step)) {
                    seen.addElement(step);
                }
                return seen.contains("hp") && battle("currentScreen") == BattleScreen.getMainMenu();
            }
        });
        assertEquals("hint", seen.firstElement());
        assertTrue(unit(11).getHealth() < unit(11).getMaxHealth());
        // the chat is drawn on its own background: nothing of the fight's panels shows through
        assertFalse(Phone.shown(0x203050));
        Phone.key(Phone.RIGHT_SOFT);
    }

    @Test
    public void unitAtZeroHealthLeavesTheBattle() throws Exception {
        enter();
        fight("wolf");
        // strikes until the wolf is at 0 HP: it leaves, and with it the fight, a win
        fightToEnd(0, 1);
        assertNull(battle("units"));
        waitAlert("Победа", true);
    }

    @Test
    public void commandWithNoTarget() throws Exception {
        enter();
        fight("wolf");
        // Ярость needs no target: it goes at once, with position 0, and works on the hero
        int n = sent();
        menu(1);
        AbilityMenu skills = (AbilityMenu) ((BaseScreen) battle("currentScreen")).getParent();
        while (skills.getSelectedIndex() != 2) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        assertEquals(Msg.BA_ABILITY + ",0,3", command(n)[0] + "," + command(n)[1] + "," + command(n)[2]);
        waitTurn();
        assertEquals(1, unit(11).getState()[1]);
        // a strike at a place where no one stands is refused, and the menu stays for another choice
        Phone.run(new Runnable() {
            public void run() {
                BattleCommands.attack(7);
            }
        });
        waitAlert("Нет цели", false);
        assertEquals(BattleScreen.getMainMenu(), battle("currentScreen"));
    }

    // ---------------------------------------------------------------- 5. the end

    @Test
    public void winAndLossShowInLocationView() throws Exception {
        enter();
        int exp = App.getExp();
        fight("wolf");
        fightToEnd(1, 2);
        waitAlert("Победа", true);
        assertTrue(App.getExp() > exp);
        assertTrue(Navigator.getScreen(0) instanceof LocationScreen);
        boolean trophy = false;
        for (int k = 0; k < InventoryScreen.items.length; k++) {
            trophy |= InventoryScreen.items[k] != null && "Трофей".equals(InventoryScreen.items[k].getName().getText());
        }
        assertTrue(trophy);
        Phone.key(Phone.FIRE);
        // the bear is too strong: a loss, and the hero is left weak
        fight("bear");
        fightToEnd(0, 1);
        waitAlert("Поражение", true);
        assertEquals(App.getMaxHp() / 10, App.getHp());
    }

    // ---------------------------------------------------------------- 6. auto battle

    /** Opens the settings tile's entry (2 "Автобой", 3 "Главный авто"). */
    private static void openAutoBattle(int entry) throws Exception {
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(InGameMenuScreen.class);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        Phone.waitTop(MenuBuilder.class);
        while (MenuBuilder.current().getSelectedIndex() != entry) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        Phone.waitTop(CombatScreen.class);
    }

    @Test
    public void autoBattleFightsByItselfWithSavedSettings() throws Exception {
        enter();
        openAutoBattle(2);
        // "Люди": Магия; "Питомцы": Защита; then "ОК"
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        for (int k = 0; k < 7; k++) {
            Phone.key(Phone.RIGHT);
        }
        Phone.key(Phone.LEFT_SOFT);
        until(new Check() {
            public boolean holds() {
                return CombatScreen.isBattleStarted() && Navigator.top() instanceof LocationScreen;
            }
        });
        // the fight chooses its own commands: the player sends none
        int n = sent();
        tapNode("wolf");
        Phone.waitTop(BattleScreen.class);
        waitAlert("Победа", true);
        assertEquals(n, sent());
        Phone.key(Phone.FIRE);
        // the next time the screen opens blank, and the server's copy fills it
        Phone.run(new Runnable() {
            public void run() {
                CombatScreen.loadSettings(new byte[11]);
            }
        });
        openAutoBattle(2);
        until(new Check() {
            public boolean holds() {
                return CombatScreen.getSpellIndex() == 1 && CombatScreen.getShieldIndex() == 7;
            }
        });
        // "Выход" ends auto battle
        Phone.key(Phone.RIGHT_SOFT);
        waitAlert("Отменено", false);
        assertTrue(!CombatScreen.isBattleStarted());
    }

    @Test
    public void fullAutoHuntsAndMapOffersCancel() throws Exception {
        enter();
        openAutoBattle(3);
        Phone.key(Phone.LEFT_SOFT);
        until(new Check() {
            public boolean holds() {
                return CombatScreen.isBattleCancelled() && Navigator.top() instanceof LocationScreen;
            }
        });
        assertEquals("Отмена", Phone.field(Navigator.getScreen(0), "middleLabel"));
        // the server picks the fight, which plays by itself to the win
        Phone.waitTop(BattleScreen.class);
        waitAlert("Победа", true);
        Phone.key(Phone.FIRE);
        // "Отмена" stops it
        center();
        waitAlert("Отменено", false);
        assertTrue(!CombatScreen.isBattleCancelled());
    }
}
