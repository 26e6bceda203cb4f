package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.Test;

import core.Item;
import core.Profile;

/**
 * Pets and mounts, as a player runs them against the stand-in server: the pet list and the battle
 * pet, the mounts, the pet profile's four tabs, the pet storage, and items used on pets and mounts.
 * A new hero has Волчонок (fights, 5 free points, 2 items, 2 spells) and Котёнок (a home pet, no
 * spells), Черепаха in the storage, a mount Кобыла, and Корм, Эликсир and Овёс in the bag.
 */
public class PetsTest {

    private static final int MIDDLE = '0';
    private static int logins;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    /** A fresh hero in the world, with its pet list shown (as the menu's "Питомцы" entry does). */
    private static BagPanel petList() throws Exception {
        logins++;
        Phone.enterWorld("pets" + logins, "Пет" + logins);
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return BagPanel.getPetCount() == 2;
            }
        }, 5000);
        Phone.run(new Runnable() {
            public void run() {
                new BagPanel().display();
            }
        });
        return (BagPanel) Phone.waitTop(BagPanel.class);
    }

    private static Profile pet(int i) {
        return BagPanel.getPet(i);
    }

    /** Chooses entry n of the popup shown (MenuBuilder or a choice dialog). */
    private static void popup(int n) throws Exception {
        Phone.frames(2);
        for (int k = 0; k < n; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
    }

    /** Waits for a message that holds the text, and closes it. */
    private static void alert(final String text) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Alerts.current() != null && Alerts.current().indexOf(text) >= 0;
            }
        }, 5000);
        Phone.key(Phone.FIRE);
    }

    /** Opens the profile of pet i from the list, on tab t. */
    private static BaseScreen profileTab(int i, int t) throws Exception {
        for (int k = 0; k < i; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(Phone.FIRE);
        BaseScreen profile = Phone.waitTop(PetProfileScreen.class);
        for (int k = 0; k < t; k++) {
            Phone.key(Phone.RIGHT);
        }
        Field f = PetProfileScreen.class.getDeclaredField("tabs");
        f.setAccessible(true);
        return ((Pager) f.get(profile)).getCurrentPage();
    }

    private static void until(Phone.Condition c) throws Exception {
        Phone.waitFor(c, 5000);
    }

    @Test
    public void petListOpensProfileAndSetsBattlePet() throws Exception {
        petList();
        assertEquals("Волчонок", pet(0).getName().getText());
        assertTrue(pet(0).isInBattle());
        profileTab(1, 0);
        assertEquals("Котёнок", ((PetProfileScreen) Phone.top()).getProfile().getName().getText());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.UP);
        Phone.key(Phone.LEFT_SOFT);
        popup(0); // "Из боя"
        until(new Phone.Condition() {
            public boolean holds() {
                return !pet(0).isInBattle();
            }
        });
        Phone.key(Phone.LEFT_SOFT);
        popup(0); // "В бой"
        until(new Phone.Condition() {
            public boolean holds() {
                return pet(0).isInBattle();
            }
        });
        // a home pet does not fight
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT_SOFT);
        popup(0);
        alert("Домашние животные не воюют");
        assertFalse(pet(1).isInBattle());
    }

    @Test
    public void mountIsRidden() throws Exception {
        petList();
        Phone.run(new Runnable() {
            public void run() {
                new MarketPanel().display();
            }
        });
        final MarketPanel market = (MarketPanel) Phone.waitTop(MarketPanel.class);
        assertEquals("Кобыла", market.getSelectedItem().getName().getText());
        Phone.key(Phone.FIRE);
        alert("Вы верхом");
        assertTrue(market.getSelectedItem().getName().getText().endsWith("(верхом)"));
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.waitTop(ListScreen.class) instanceof ListScreen);
    }

    @Test
    public void statusTabShowsPetValues() throws Exception {
        petList();
        BaseScreen page = profileTab(0, 0);
        assertTrue(page instanceof StatusPanel);
        Field f = StatusPanel.class.getDeclaredField("values");
        f.setAccessible(true);
        int[] values = (int[]) f.get(page);
        assertEquals(3, values[0]);
        assertEquals(125, values[3]);
        assertEquals(260, values[6]);
        Phone.frames(3);
        assertTrue(Phone.top() instanceof PetProfileScreen);
    }

    @Test
    public void itemsTabTakesOffAnItemAndGivesInfo() throws Exception {
        petList();
        assertTrue(profileTab(0, 1) instanceof EquipmentScreen);
        Phone.key(Phone.LEFT_SOFT); // "Выкинуть" the ring in slot 0
        until(new Phone.Condition() {
            public boolean holds() {
                return pet(0).getItems()[0] == null && slotOf("Кольцо силы") >= 0;
            }
        });
        for (int k = 0; k < 3; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(MIDDLE); // "Инф" on the shield in slot 3
        BaseScreen info = Phone.waitTop(ListScreen.class);
        Field f = ListScreen.class.getDeclaredField("header");
        f.setAccessible(true);
        assertEquals("Малый щит", String.valueOf(f.get(info)));
    }

    @Test
    public void statsTabSendsSpentPoints() throws Exception {
        petList();
        assertTrue(profileTab(0, 2) instanceof StatsPanel);
        Phone.key(Phone.FIRE); // НР +1
        Phone.key(Phone.FIRE); // НР +1
        Phone.key(Phone.LEFT_SOFT); // "ОК"
        alert("Очки распределены");
        assertEquals(12, pet(0).getStats()[0]);
        assertEquals(3, pet(0).getStats()[6]);
    }

    @Test
    public void spellTabGivesInfoAndDeletesASpell() throws Exception {
        petList();
        assertTrue(profileTab(0, 3) instanceof SpellListPanel);
        Phone.key(Phone.LEFT_SOFT); // "Удалить" Укус
        popup(1); // "Да"
        until(new Phone.Condition() {
            public boolean holds() {
                return pet(0).getSpells().length == 1;
            }
        });
        assertEquals("Вой", pet(0).getSpells()[0].getName().getText());
        Phone.key(Phone.FIRE); // the info of Вой
        BaseScreen info = Phone.waitTop(ListScreen.class);
        Field f = ListScreen.class.getDeclaredField("header");
        f.setAccessible(true);
        assertEquals("Вой", String.valueOf(f.get(info)));
    }

    @Test
    public void petStorageDepositWithdrawRename() throws Exception {
        petList();
        Phone.key(Phone.DOWN);
        Phone.key(Phone.LEFT_SOFT);
        popup(1); // "Хранение"
        Phone.waitTop(PetLibraryMenu.class);
        Phone.key(Phone.DOWN);
        Phone.key(MIDDLE); // put Котёнок in
        alert("Котёнок на складе");
        assertEquals(1, BagPanel.getPetCount());
        Phone.key(Phone.RIGHT_SOFT);
        Phone.waitTop(BagPanel.class);
        Phone.key(Phone.LEFT_SOFT);
        popup(2); // "Склад": Черепаха in slot 0, Котёнок in slot 1
        Phone.waitTop(PetLibraryMenu.class);
        Phone.key(Phone.DOWN);
        Phone.key(MIDDLE); // take Котёнок out
        alert("Котёнок с вами");
        assertEquals("Котёнок", pet(1).getName().getText());
        Phone.key(Phone.LEFT_SOFT); // "Имя библиотеки"
        Phone.type("Зоо", "ОК");
        alert("Склад питомцев: Зоо");
        assertEquals(2, BagPanel.getPetCount());
    }

    /** The backpack slot of the item with that name, or -1. */
    private static int slotOf(String name) {
        Item[] bag = InventoryScreen.items;
        for (int k = 0; k < bag.length; k++) {
            if (bag[k] != null && name.equals(bag[k].getName().getText())) {
                return k;
            }
        }
        return -1;
    }

    /** The backpack (as its tile opens it), the item's menu, "Применить", then the target; the item's slot. */
    private static int useItem(String name, int target) throws Exception {
        Phone.run(new Runnable() {
            public void run() {
                InventoryScreen.openBackpack();
            }
        });
        Phone.waitTop(InventoryScreen.class);
        int slot = slotOf(name);
        for (int k = 0; k < slot % 7; k++) {
            Phone.key(Phone.RIGHT);
        }
        for (int k = 0; k < slot / 7; k++) {
            Phone.key(Phone.DOWN);
        }
        Phone.key(MIDDLE);
        popup(1); // "Применить"
        if (target >= 0) {
            popup(target);
        }
        Phone.key(MIDDLE); // on the pet or mount selected
        return slot;
    }

    @Test
    public void itemsUsedOnPetsAndMount() throws Exception {
        petList();
        Phone.key(Phone.RIGHT_SOFT);
        final int food = slotOf("Корм");
        int count = InventoryScreen.items[food].getCount();
        useItem("Корм", -1); // on Волчонок
        alert("Питомец получил: Корм");
        assertEquals(70, pet(0).getValues()[7]);
        assertEquals(count - 1, InventoryScreen.items[food].getCount());
        Phone.key(Phone.RIGHT_SOFT);
        useItem("Эликсир", 1); // "Питомцы", on Волчонок
        alert("Питомец получил: Эликсир");
        assertEquals(pet(0).getMaxHp(), pet(0).getHp());
        Phone.key(Phone.RIGHT_SOFT);
        final int oats = slotOf("Овёс");
        useItem("Овёс", -1); // on Кобыла
        final MarketPanel m = new MarketPanel();
        until(new Phone.Condition() {
            public boolean holds() {
                return m.getSelectedItem().getCount() == 70;
            }
        });
        assertEquals(4, InventoryScreen.items[oats].getCount());
    }

    @Test
    public void noPointsBeyondTheFreeOnes() throws Exception {
        petList();
        BaseScreen page = profileTab(0, 2);
        for (int k = 0; k < 7; k++) {
            Phone.key(Phone.FIRE);
        }
        Field f = StatsPanel.class.getDeclaredField("currentValues");
        f.setAccessible(true);
        int[] values = (int[]) f.get(page);
        assertEquals(15, values[0]);
        assertEquals(0, values[6]);
        // the server refuses more than the free points, whatever the client sends
        final int id = pet(0).getId();
        Phone.run(new Runnable() {
            public void run() {
                ItemStore.saveStats(id, 6, 0, 0, 0, 0, 0);
            }
        });
        alert("Нет свободных очков");
        assertEquals(10, pet(0).getStats()[0]);
        assertEquals(5, pet(0).getStats()[6]);
    }

    @Test
    public void emptySpellList() throws Exception {
        petList();
        BaseScreen page = profileTab(1, 3);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.LEFT_SOFT);
        Phone.key(Phone.UP);
        Phone.key(MIDDLE);
        Field f = SpellListPanel.class.getDeclaredField("layout");
        f.setAccessible(true);
        int[] slot = ((int[][]) f.get(page))[2];
        Phone.tap(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2); // a slot past the end, twice
        Phone.tap(slot[0] + slot[2] / 2, slot[1] + slot[3] / 2);
        Phone.key(Phone.LEFT_SOFT);
        Phone.frames(3);
        Field left = BaseScreen.class.getDeclaredField("leftLabel");
        left.setAccessible(true);
        assertNull(left.get(page));
        assertNull(MenuBuilder.current());
        assertNull(Alerts.current());
        assertTrue(Phone.top() instanceof PetProfileScreen);
    }
}
