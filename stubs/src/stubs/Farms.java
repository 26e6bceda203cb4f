/*
 * Keeps each hero's farm in memory as a Farm, made on first use by farm, and answers its requests
 * in handle: opening or visiting a farm sends S_FARM built by sendFarm, while the shop,
 * storehouse, buy, sell, plant, fertilize and harvest requests go to own, only for a sender with a
 * hero, and act on that sender's own farm. Growth is timed from the moment of planting: timeLeft
 * compares planted plus the seed's grow time with the clock, and fertilize moves planted back by
 * the tool's per cent of that time. For example, a seed with a 60 s grow time and a 25% fertilizer
 * moves planted back by 60 × 10 × 25 = 15000 ms. Harvest moves the yield into store, which is
 * indexed by item id, and adds farm exp, which raises level and with it maxCrops.
 */
package stubs;

import unnamed.Msg;

/**
 * Stands in for the game server's farms: each hero's farm of 4x4 plots, where seeds grow with time
 * into a harvest; the farm shop (seeds and fertilizers), the farm storehouse (seeds, harvest,
 * fertilizers), planting, fertilizing, harvesting with farm exp, and selling the harvest. A farm is
 * made on its first use; visitors see it but only its owner acts on it.
 */
final class Farms {

    /** Seeds: id, sprite id, name, price, grow time (s), yield, harvest price, exp; kind 0 (gold) or 3 (ingots). */
    static final Object[][] SEEDS = {
            {new int[]{1, 0, 20, 60, 5, 8, 10, 0}, "Морковь"},
            {new int[]{2, 6, 40, 300, 6, 15, 20, 0}, "Капуста"},
            {new int[]{3, 12, 80, 1800, 4, 50, 40, 0}, "Тыква"},
            {new int[]{4, 18, 3, 7200, 3, 120, 80, 3}, "Арбуз"},
    };
    /** Fertilizers (the shop's tools): id, price, per cent of the grow time cut off, kind 1 (gold) or 2 (ingots). */
    static final Object[][] TOOLS = {
            {new int[]{11, 30, 25, 1}, "Удобрение"},
            {new int[]{12, 2, 50, 2}, "Супер удобрение"},
    };
    /** A harvest's id is its seed's id plus this. */
    static final int FRUIT = 100;
    /** Storehouse kinds of the harvest lines. */
    static final int KIND_FRUIT = 4;

    /** One hero's farm. */
    static final class Farm {
        /** The crop on each plot (a SEEDS row), or null. */
        final int[][] crops = new int[16][];
        /** When each crop was planted (ms), moved back by fertilizer. */
        final long[] planted = new long[16];
        final boolean[] fertilized = new boolean[16];
        /** Storehouse counts by id: seeds 1.., tools 11.., harvest 101... */
        final int[] store = new int[FRUIT + SEEDS.length + 1];
        int exp;

        Farm() {
            this.store[1] = 5;
            this.store[11] = 2;
        }

        int level() {
            return 1 + this.exp / 100;
        }

        int maxCrops() {
            return Math.min(16, 6 + 2 * level());
        }

        int cropCount() {
            int count = 0;
            for (int k = 0; k < 16; k++) {
                if (this.crops[k] != null) {
                    count++;
                }
            }
            return count;
        }

        /** Milliseconds until the crop on a plot is ripe (0 = ripe). */
        long timeLeft(int plot, long now) {
            return Math.max(0L, this.planted[plot] + this.crops[plot][3] * 1000L - now);
        }
    }

    private Farms() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        switch (id) {
            case Msg.C_OPEN_FARM:
            case Msg.C_VISIT_FRIEND: {
                String name = in.utf();
                Hero owner = h != null && name.equals(h.name) ? h : g.heroNamed(name);
                if (owner == null) {
                    Game.message(s, "Нет такого героя");
                } else {
                    sendFarm(s, owner, owner == h);
                }
                return true;
            }
            case Msg.C_FARM_FRIENDS:
                if (h != null) {
                    Social.sendFriends(g, s);
                }
                return true;
            case Msg.C_FARM_SHOP:
            case Msg.C_FARM_STORE:
            case Msg.C_SHOP_BUY:
            case Msg.C_SHOP_INFO:
            case Msg.C_SHOP_SELL:
            case Msg.C_SHOP_SELL_ALL:
            case Msg.C_FARM_PLANT:
            case Msg.C_FARM_FERTILIZE:
            case Msg.C_FARM_HARVEST:
                if (h == null) {
                    Game.message(s, "Войдите в игру");
                } else {
                    own(s, h, farm(h), id, in);
                }
                return true;
            default:
                return false;
        }
    }

    /** The hero's farm, made on first use. */
    static Farm farm(Hero h) {
        if (h.farm == null) {
            h.farm = new Farm();
        }
        return (Farm) h.farm;
    }

    /** The requests on the hero's own farm. */
    private static void own(StandInServer.Session s, Hero h, Farm f, short id, In in) {
        switch (id) {
            case Msg.C_FARM_SHOP:
                sendShop(s, f);
                break;
            case Msg.C_FARM_STORE:
                sendStore(s, f, in.readByte());
                break;
            case Msg.C_SHOP_BUY:
                buy(s, h, f, in.readInt(), in.readInt(), in.readInt());
                break;
            case Msg.C_SHOP_INFO:
                info(s, in.readInt(), in.readInt());
                break;
            case Msg.C_SHOP_SELL:
                sell(s, h, f, in.readInt(), in.readInt());
                break;
            case Msg.C_SHOP_SELL_ALL:
                sellAll(s, h, f);
                break;
            case Msg.C_FARM_PLANT:
                plant(s, h, f, in.readInt(), in.readInt());
                break;
            case Msg.C_FARM_FERTILIZE:
                fertilize(s, h, f, in.readInt(), in.readInt());
                break;
            default:
                harvest(s, h, f, in.readInt());
                break;
        }
    }

    /** A catalogue row by id, or null. */
    private static Object[] find(Object[][] rows, int id) {
        for (int k = 0; k < rows.length; k++) {
            if (((int[]) rows[k][0])[0] == id) {
                return rows[k];
            }
        }
        return null;
    }

    private static int[] numbers(Object[] row) {
        return (int[]) row[0];
    }

    /** S_FARM: owner id, own, then the Farm record with its crops as of now; soil 1 empty, 2 growing, 3 fertilized. */
    static void sendFarm(StandInServer.Session s, Hero owner, boolean own) {
        Farm f = farm(owner);
        long now = System.currentTimeMillis();
        byte[] soil = new byte[16];
        Out crops = new Out();
        int fertility = 0;
        for (int k = 0; k < 16; k++) {
            int[] crop = f.crops[k];
            soil[k] = (byte) (crop == null ? 1 : f.fertilized[k] ? 3 : 2);
            if (crop == null) {
                continue;
            }
            fertility += f.fertilized[k] ? 1 : 0;
            int harvest = crop[4] + (f.fertilized[k] ? 1 : 0);
            crops.writeByte(crop[1]).utf(name(SEEDS, crop[0])).writeByte(k).writeLong(crop[3] * 1000L).writeLong(f.timeLeft(k, now))
                    .writeInt(harvest).writeInt(crop[4] + 1).writeByte(0).writeByte(f.fertilized[k] ? 1 : 0).writeByte(0);
        }
        Out o = new Out().utf(owner.name).bool(own).utf("Фарм " + owner.name).writeShort(f.level()).writeShort(f.maxCrops())
                .writeShort(f.cropCount()).writeShort(100).writeShort(fertility).writeLong(now).bytes(soil).writeShort(f.cropCount()).raw(crops.done());
        s.send(Msg.S_FARM, o.done());
    }

    private static String name(Object[][] rows, int id) {
        Object[] row = find(rows, id);
        return row == null ? "" : (String) row[1];
    }

    /** S_SHOP_STOCK: seeds and tools, with the counts the storehouse holds. */
    private static void sendShop(StandInServer.Session s, Farm f) {
        Out o = new Out().writeByte(2).writeByte(SEEDS.length);
        for (int k = 0; k < SEEDS.length; k++) {
            int[] seed = numbers(SEEDS[k]);
            o.writeInt(seed[0]).writeByte(seed[7]).utf((String) SEEDS[k][1]).writeInt(seed[2]).writeShort(f.store[seed[0]]);
        }
        o.writeByte(TOOLS.length);
        for (int k = 0; k < TOOLS.length; k++) {
            int[] tool = numbers(TOOLS[k]);
            o.writeInt(tool[0]).writeByte(tool[3]).utf((String) TOOLS[k][1]).writeInt(tool[1]).writeShort(f.store[tool[0]]);
        }
        s.send(Msg.S_SHOP_STOCK, o.done());
    }

    /** S_FARM_STORE: the page, then seeds, harvest and fertilizers with the counts held. */
    static void sendStore(StandInServer.Session s, Farm f, int page) {
        Out o = new Out().writeByte(page < 0 || page > 2 ? 0 : page).writeByte(3).writeByte(SEEDS.length);
        for (int k = 0; k < SEEDS.length; k++) {
            int[] seed = numbers(SEEDS[k]);
            o.writeInt(seed[0]).writeByte(0).utf((String) SEEDS[k][1]).writeInt(seed[2]).writeShort(f.store[seed[0]]);
        }
        o.writeByte(SEEDS.length);
        for (int k = 0; k < SEEDS.length; k++) {
            int[] seed = numbers(SEEDS[k]);
            o.writeInt(FRUIT + seed[0]).writeByte(KIND_FRUIT).utf((String) SEEDS[k][1]).writeInt(seed[5]).writeShort(f.store[FRUIT + seed[0]]);
        }
        o.writeByte(TOOLS.length);
        for (int k = 0; k < TOOLS.length; k++) {
            int[] tool = numbers(TOOLS[k]);
            o.writeInt(tool[0]).writeByte(1).utf((String) TOOLS[k][1]).writeInt(tool[1]).writeShort(f.store[tool[0]]);
        }
        s.send(Msg.S_FARM_STORE, o.done());
    }

    private static void buy(StandInServer.Session s, Hero h, Farm f, int kind, int id, int quantity) {
        Object[] row = find(SEEDS, id);
        boolean seed = row != null;
        if (!seed) {
            row = find(TOOLS, id);
        }
        int[] values = row == null ? null : numbers(row);
        boolean ingots = kind == 2 || kind == 3;
        if (values == null || (seed ? values[7] : values[3]) != kind) {
            Game.message(s, "Нет такого товара");
            return;
        }
        if (quantity <= 0 || quantity > 999) {
            Game.message(s, "Неверное количество");
            return;
        }
        int cost = (seed ? values[2] : values[1]) * quantity;
        if (ingots && Settings.ingotsLocked(h)) {
            Game.message(s, "Слитки заблокированы"); // the ingot lock (settings)
            return;
        }
        if ((ingots ? h.ingots : h.gold) < cost) {
            Game.message(s, ingots ? "Недостаточно слитков" : "Недостаточно денег");
            return;
        }
        if (ingots) {
            h.ingots -= cost;
        } else {
            h.gold -= cost;
        }
        f.store[id] = Math.min(9999, f.store[id] + quantity);
        Game.message(s, "Куплено: " + row[1] + " ×" + quantity);
        World.sendMoney(s, h);
    }

    private static void info(StandInServer.Session s, int kind, int id) {
        Object[] row = find(SEEDS, id >= FRUIT ? id - FRUIT : id);
        String[] lines;
        if (row != null && id >= FRUIT) {
            lines = new String[]{"Урожай", "Цена продажи: " + numbers(row)[5]};
        } else if (row != null) {
            int[] seed = numbers(row);
            lines = new String[]{"Семена", "Растёт: " + seed[3] / 60 + " мин " + seed[3] % 60 + " сек", "Урожай: " + seed[4],
                    "Опыт: " + seed[6]};
        } else if ((row = find(TOOLS, id)) != null) {
            lines = new String[]{"Удобрение", "Ускоряет рост на " + numbers(row)[2] + "%"};
        } else {
            Game.message(s, "Нет такого товара");
            return;
        }
        Out o = new Out().utf((String) row[1]).writeInt(lines.length);
        for (int k = 0; k < lines.length; k++) {
            o.utf(lines[k]);
        }
        s.send(Msg.S_TEXT_LIST, o.done());
    }

    private static void sell(StandInServer.Session s, Hero h, Farm f, int id, int quantity) {
        Object[] row = id > FRUIT ? find(SEEDS, id - FRUIT) : null;
        if (row == null) {
            Game.message(s, "Это нельзя продать");
        } else if (quantity <= 0 || quantity > f.store[id]) {
            Game.message(s, "Столько нет на складе");
        } else {
            f.store[id] -= quantity;
            int gain = numbers(row)[5] * quantity;
            h.gold += gain;
            Game.message(s, "Продано: " + row[1] + " ×" + quantity + " за " + gain);
            World.sendMoney(s, h);
        }
    }

    private static void sellAll(StandInServer.Session s, Hero h, Farm f) {
        int gain = 0;
        for (int k = 0; k < SEEDS.length; k++) {
            int[] seed = numbers(SEEDS[k]);
            gain += seed[5] * f.store[FRUIT + seed[0]];
            f.store[FRUIT + seed[0]] = 0;
        }
        if (gain == 0) {
            Game.message(s, "Нечего продавать");
            return;
        }
        h.gold += gain;
        Game.message(s, "Урожай продан за " + gain);
        World.sendMoney(s, h);
    }

    private static boolean plot(StandInServer.Session s, int plot) {
        if (plot < 0 || plot > 15) {
            Game.message(s, "Нет такой грядки");
            return false;
        }
        return true;
    }

    private static void plant(StandInServer.Session s, Hero h, Farm f, int plot, int seedId) {
        Object[] row = find(SEEDS, seedId);
        if (!plot(s, plot)) {
            return;
        }
        if (f.crops[plot] != null) {
            Game.message(s, "Грядка занята");
        } else if (row == null || f.store[seedId] <= 0) {
            Game.message(s, "Нет семян");
        } else if (f.cropCount() >= f.maxCrops()) {
            Game.message(s, "Больше грядок на этом уровне нет");
        } else {
            f.store[seedId]--;
            f.crops[plot] = numbers(row);
            f.planted[plot] = System.currentTimeMillis();
            f.fertilized[plot] = false;
            sendFarm(s, h, true);
        }
    }

    private static void fertilize(StandInServer.Session s, Hero h, Farm f, int plot, int toolId) {
        Object[] row = find(TOOLS, toolId);
        if (!plot(s, plot)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (f.crops[plot] == null) {
            Game.message(s, "Здесь ничего не растёт");
        } else if (f.timeLeft(plot, now) == 0) {
            Game.message(s, "Уже созрел");
        } else if (f.fertilized[plot]) {
            Game.message(s, "Уже удобрено");
        } else if (row == null || f.store[toolId] <= 0) {
            Game.message(s, "Нет удобрения");
        } else {
            f.store[toolId]--;
            f.planted[plot] -= f.crops[plot][3] * 10L * numbers(row)[2];
            f.fertilized[plot] = true;
            sendFarm(s, h, true);
        }
    }

    /** A ripe crop goes to the storehouse, with farm exp; a growing one stays. */
    private static void harvest(StandInServer.Session s, Hero h, Farm f, int plot) {
        if (!plot(s, plot)) {
            return;
        }
        int[] crop = f.crops[plot];
        if (crop == null) {
            Game.message(s, "Здесь ничего не растёт");
        } else if (f.timeLeft(plot, System.currentTimeMillis()) > 0) {
            Game.message(s, "Ещё не созрел");
        } else {
            f.store[FRUIT + crop[0]] += crop[4] + (f.fertilized[plot] ? 1 : 0);
            f.crops[plot] = null;
            f.fertilized[plot] = false;
            f.exp += crop[6];
            sendFarm(s, h, true);
            s.send(Msg.S_FARM_EXP, new Out().writeByte(plot).writeInt(crop[6]).done());
        }
    }
}
