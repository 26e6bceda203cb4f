/*
 * Drives the farm with the phone's keys and checks both what the client shows and what the server
 * keeps, reaching into the server's hero records by reflection. All tests share one server,
 * started once before any test runs. Each test enters under its own account and hero, so farm
 * state kept per hero does not carry over between tests. A Bot opens a second connection where
 * another hero is needed or where raw requests are sent. Cells are numbered row by row, four to a
 * row, so cell n is crops[n / 4][n % 4], and every wait polls with a ten-second limit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The farm, as a player runs it against the stand-in server: the farm view with its growing crops
 * and harvest, the farm shop, the storehouse (plant, fertilize, sell), a friend's farm; then the
 * growth rule and the farm's refusals.
 */
public class FarmTest {

    /**
     * Shared by every test and set once in startPhone before the first test runs.
     */
    private static stubs.StandInServer server;

    @BeforeClass
    public static void startPhone() throws Exception {
        server = Phone.start();
    }

    /** A field of the farm the server keeps for that hero. */
    private static Object serverFarm(String hero, String name) throws Exception {
        // heroNamed is private to the game, so it is looked up and opened by reflection. Arrays
        // read through the returned record are the server's own objects, so the tests write into
        // planted and store to change the server's farm directly.
        Method m = server.getGame().getClass().getDeclaredMethod("heroNamed", String.class);
        m.setAccessible(true);
        return Phone.field(Phone.field(m.invoke(server.getGame(), hero), "farm"), name);
    }

    /** The request ids the server got from that hero's client. */
    private static java.util.Vector received(String hero) {
        // The session's live record of request ids, which are stored boxed, so callers test
        // membership with a Short.
        return server.getGame().sessionOf(hero).received;
    }

    private static void waitFor(Phone.Condition c) throws Exception {
        // Every farm wait polls for up to ten seconds before failing.
        Phone.waitFor(c, 10000);
    }

    /** The menu's "Герой" → "Фарм". */
    private static ShopModel openFarm() throws Exception {
        // Each step waits for its screen before the next key, since a key sent before the screen
        // is on top would go to the wrong screen.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(InGameMenuScreen.class);
        Phone.key(Phone.FIRE);
        Phone.popup(1);
        Phone.waitTop(ShopModel.View.class);
        // Each opening yields a fresh model, so a caller that reopens the farm must switch to the
        // returned one.
        return ShopModel.getCurrent();
    }

    private static void gold(final int amount) throws Exception {
        waitFor(new Phone.Condition() {
            public boolean holds() {
                // Exact equality, so the wait ends only when the gold reaches this sum.
                return App.getGold() == amount;
            }
        });
    }

    private static void crop(final ShopModel m, final int cell, final boolean present) throws Exception {
        waitFor(new Phone.Condition() {
            public boolean holds() {
                // The cell splits into row cell / 4 and column cell % 4; for example, cell 5 is
                // crops[1][1].
                return (m.farm.crops[cell / 4][cell % 4] != null) == present;
            }
        });
    }

    /** Fire on an empty plot opens the storehouse on its seeds; fire there plants the first seed. */
    private static void plant(ShopModel m, int cell) throws Exception {
        Phone.key(Phone.FIRE);
        // On an empty plot the storehouse opens with its pager on entry 0, so the second FIRE
        // plants the first seed.
        assertEquals(0, ((Pager) Phone.field(Phone.waitTop(StorehouseScreen.class), "menu")).getSelectedIndex());
        Phone.key(Phone.FIRE);
        crop(m, cell, true);
    }

    @Test
    public void farmViewGrowsAndHarvests() throws Exception {
        Phone.enterWorld("farm1", "Farmer1");
        ShopModel m = openFarm();
        assertTrue(m.active);
        assertEquals("Фарм Farmer1", m.farm.name);
        // From cell 0, one RIGHT and one DOWN reach row 1, column 1, which is cell 5.
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        assertEquals(5, m.selectedCell);
        plant(m, 5);
        assertTrue(received("Farmer1").contains(new Short(Msg.C_FARM_PLANT)));
        assertEquals("Морковь", m.farm.crops[1][1].cropName);
        // the server's crop has 3 s left; the farm shown again counts it down
        ((long[]) serverFarm("Farmer1", "planted"))[5] -= 57000;
        Phone.key(Phone.RIGHT_SOFT);
        final ShopModel again = openFarm();
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        // The reopened farm is a new model, and the final copy is what the anonymous condition
        // below can read.
        m = again;
        final Crop c = m.farm.crops[1][1];
        // A few frames let the view rebuild the crop's labels before they are read.
        Phone.frames(3);
        assertFalse(c.isRipe());
        // Label 1 carries the countdown while the crop grows and reads "Зрелый" once it is ripe.
        assertTrue(((String[]) Phone.field(c, "labels"))[1].endsWith("Секунд До зрелого"));
        waitFor(new Phone.Condition() {
            public boolean holds() {
                return c.isRipe();
            }
        });
        Phone.frames(3);
        assertEquals("Зрелый", ((String[]) Phone.field(c, "labels"))[1]);
        assertEquals("Выход 5/6", ((String[]) Phone.field(c, "labels"))[2]);
        // FIRE on a ripe crop harvests it, so the plot empties and an experience message appears
        // on that cell.
        Phone.key(Phone.FIRE);
        crop(m, 5, false);
        waitFor(new Phone.Condition() {
            public boolean holds() {
                return again.farm.expMessages[1][1] != null;
            }
        });
        assertEquals("Фарм опыт: +10", m.farm.expMessages[1][1]);
        // The server adds the harvest of 5, the first number of "Выход 5/6", to this store slot.
        assertEquals(5, ((int[]) serverFarm("Farmer1", "store"))[101]);
    }

    @Test
    public void farmShopBuysWithQuantity() throws Exception {
        Phone.enterWorld("farm2", "Farmer2");
        openFarm();
        Phone.key(Phone.LEFT_SOFT);
        // Popup entry 0 of the farm menu opens the farm shop.
        Phone.popup(0);
        Phone.waitTop(ShopScreen.class);
        // DOWN picks the second item and FIRE opens its quantity. The quantity starts at 0 and
        // each UP adds one, so two UPs give ×2; the tool bought below takes one UP and gives ×1.
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals("Куплено: Капуста ×2", Phone.alert());
        // The hero starts with 1000 gold (the sell test reaches 1008 after one sale of 8), so two
        // cabbages cost 80 in all.
        gold(920);
        assertEquals(2, ((int[]) serverFarm("Farmer2", "store"))[2]);
        // a tool, priced in ingots
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals("Куплено: Супер удобрение ×1", Phone.alert());
        waitFor(new Phone.Condition() {
            public boolean holds() {
                return App.getIngots() == 8;
            }
        });
    }

    @Test
    public void storehousePlantsFertilizesAndSells() throws Exception {
        Phone.enterWorld("farm3", "Farmer3");
        final ShopModel m = openFarm();
        // The selection starts on cell 0, so no moves are needed before planting there.
        plant(m, 0);
        // fire on a growing crop: the storehouse on its fertilizers
        Phone.key(Phone.FIRE);
        // On a growing crop the storehouse opens with its pager on entry 2 rather than 0.
        assertEquals(2, ((Pager) Phone.field(Phone.waitTop(StorehouseScreen.class), "menu")).getSelectedIndex());
        Phone.key(Phone.FIRE);
        waitFor(new Phone.Condition() {
            public boolean holds() {
                return m.farm.soil[0][0] == 3;
            }
        });
        // Fertilizing shortens the 60 s growth, so no more than 45 s remain.
        assertTrue(m.farm.crops[0][0].timeLeft <= 45000);
        assertEquals(1, ((int[]) serverFarm("Farmer3", "store"))[11]);
        // sell part of the harvest, then the rest
        ((int[]) serverFarm("Farmer3", "store"))[101] = 4;
        Phone.key(Phone.FIRE);
        Phone.waitTop(StorehouseScreen.class);
        // LEFT turns the storehouse to its harvest page. Popup entry 1 sells a chosen quantity,
        // and one UP makes it 1, which sells for 8 and brings the gold from 1000 to 1008.
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        Phone.popup(1);
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertEquals("Продано: Морковь ×1 за 8", Phone.alert());
        gold(1008);
        Phone.key(Phone.FIRE);
        Phone.waitTop(StorehouseScreen.class);
        Phone.key(Phone.LEFT);
        Phone.key(Phone.FIRE);
        // Popup entry 0 sells the rest: the remaining 3 at 8 each give 24, so the gold goes from
        // 1008 to 1032.
        Phone.popup(0);
        assertEquals("Урожай продан за 24", Phone.alert());
        gold(1032);
        assertEquals(0, ((int[]) serverFarm("Farmer3", "store"))[101]);
        // After selling everything, the farm view is back on top.
        assertTrue(Phone.top() instanceof ShopModel.View);
    }

    @Test
    public void visitsFriendsFarm() throws Exception {
        Bot bot = Bot.enter(server.getPort(), "farm4b", "Neighbour");
        // The request carries the cell first and then a seed, so the neighbour's crop grows in
        // cell 3, which is crops[0][3] below.
        bot.send(Msg.C_FARM_PLANT, new Bot.DataBuilder().writeInt(3).writeInt(1).bytes());
        // Waiting for the farm reply makes sure the crop exists before the visit.
        bot.await(Msg.S_FARM);
        Phone.enterWorld("farm4", "Visitor");
        Method m = server.getGame().getClass().getDeclaredMethod("heroNamed", String.class);
        m.setAccessible(true);
        ((java.util.Vector) Phone.field(m.invoke(server.getGame(), "Visitor"), "friends")).addElement("Neighbour");
        openFarm();
        Phone.key(Phone.LEFT_SOFT);
        Phone.popup(1);
        Phone.waitTop(FriendsScreen.class);
        Phone.key(Phone.FIRE);
        // A visit replaces the current model, so the wait lasts until a model owned by the
        // neighbour is shown.
        waitFor(new Phone.Condition() {
            public boolean holds() {
                return ShopModel.getCurrent() != null && "Neighbour".equals(ShopModel.getCurrent().ownerId);
            }
        });
        assertFalse(ShopModel.getCurrent().active);
        assertEquals("Морковь", ShopModel.getCurrent().farm.crops[0][3].cropName);
        assertTrue(Phone.top() instanceof ShopModel.View);
        // a visitor does not act on the plots
        Phone.key(Phone.FIRE);
        // On someone else's farm, FIRE sends no storehouse request.
        assertFalse(received("Visitor").contains(new Short(Msg.C_FARM_STORE)));
        bot.close();
    }

    @Test
    public void cropIsRipeOnlyWhenItsTimeHasCome() throws Exception {
        // the client's countdown: a record with 2 s left
        Bot.DataBuilder b = new Bot.DataBuilder().writeByte(0).utf("Морковь").writeByte(0);
        // t0 is taken before the Crop is built and t1 after, so its clock starts between them. At
        // t0 + 1999 less than 2000 ms have passed for certain, and at t1 + 3000 more than 2000 ms
        // have passed for certain.
        long t0 = System.currentTimeMillis();
        final byte[] record = join(b.bytes(), 4000L, 2000L);
        Crop c = new Crop(new ShopModel(), new DataReader(record));
        long t1 = System.currentTimeMillis();
        assertFalse(c.isRipe());
        c.advance(t0 + 1999);
        assertFalse(c.isRipe());
        c.advance(t1 + 3000);
        assertTrue(c.isRipe());
        // the server's rule
        Bot bot = Bot.enter(server.getPort(), "farm5", "Grower");
        bot.send(Msg.C_FARM_PLANT, new Bot.DataBuilder().writeInt(0).writeInt(1).bytes());
        bot.await(Msg.S_FARM);
        bot.send(Msg.C_FARM_HARVEST, new Bot.DataBuilder().writeInt(0).bytes());
        assertEquals("Ещё не созрел", bot.await(Msg.S_MESSAGE).readUTF());
        ((long[]) serverFarm("Grower", "planted"))[0] -= 60000;
        bot.send(Msg.C_FARM_HARVEST, new Bot.DataBuilder().writeInt(0).bytes());
        bot.await(Msg.S_FARM);
        DataInputStream exp = bot.await(Msg.S_FARM_EXP);
        // The experience reply carries the cell as a byte (0 here) and then the experience gained
        // (10).
        assertEquals(0, exp.readByte());
        assertEquals(10, exp.readInt());
        // A harvested plot is cleared to null on the server.
        assertNull(((int[][]) serverFarm("Grower", "crops"))[0]);
        bot.close();
    }

    /** A Crop record: the head given, then grow time, time left, harvest 5/6, no icons. */
    private static byte[] join(byte[] head, long growTime, long timeLeft) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // DataOutputStream writes the longs and ints big-endian, in the order the Crop constructor
        // reads them.
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.write(head);
        out.writeLong(growTime);
        out.writeLong(timeLeft);
        out.writeInt(5);
        out.writeInt(6);
        // Three zero bytes close the record with no icons.
        out.write(new byte[3]);
        return bytes.toByteArray();
    }

    @Test
    public void farmRefusals() throws Exception {
        Bot bot = Bot.enter(server.getPort(), "farm6", "Poor");
        // A quantity of 999 is far beyond the hero's gold, so the server refuses the purchase.
        bot.send(Msg.C_SHOP_BUY, new Bot.DataBuilder().writeInt(0).writeInt(3).writeInt(999).bytes());
        assertEquals("Недостаточно денег", bot.await(Msg.S_MESSAGE).readUTF());
        bot.send(Msg.C_FARM_PLANT, new Bot.DataBuilder().writeInt(2).writeInt(1).bytes());
        bot.await(Msg.S_FARM);
        // A second planting in cell 2 is refused because the first one already holds the plot.
        bot.send(Msg.C_FARM_PLANT, new Bot.DataBuilder().writeInt(2).writeInt(1).bytes());
        assertEquals("Грядка занята", bot.await(Msg.S_MESSAGE).readUTF());
        // Planting seed 2, which this hero does not have, is refused.
        bot.send(Msg.C_FARM_PLANT, new Bot.DataBuilder().writeInt(4).writeInt(2).bytes());
        assertEquals("Нет семян", bot.await(Msg.S_MESSAGE).readUTF());
        // The harvest slot is still empty, so selling even one is refused, and so is selling
        // everything.
        bot.send(Msg.C_SHOP_SELL, new Bot.DataBuilder().writeInt(101).writeInt(1).bytes());
        assertEquals("Столько нет на складе", bot.await(Msg.S_MESSAGE).readUTF());
        bot.send(Msg.C_SHOP_SELL_ALL, new byte[0]);
        assertEquals("Нечего продавать", bot.await(Msg.S_MESSAGE).readUTF());
        bot.send(Msg.C_VISIT_FRIEND, new Bot.DataBuilder().utf("Nobody").bytes());
        assertEquals("Нет такого героя", bot.await(Msg.S_MESSAGE).readUTF());
        bot.close();
    }
}
