package stubs;

import unnamed.Msg;

/**
 * The stand-in server's small world: a few locations (their ids are the client's location indexes),
 * the exits between them, and where a hero arrives.
 */
final class World {

    /** id, title, then the exits: {exitX, exitY, destination id, arriveX, arriveY}. */
    static final Object[][] LOCATIONS = {
            {new Integer(0), "Столица", new int[][]{{19, 10, 2, 1, 10}, {10, 19, 3, 10, 1}, {1, 10, 26, 18, 10}, {10, 1, 27, 10, 18}}},
            {new Integer(1), "Деревня", new int[][]{{19, 10, 2, 1, 10}}},
            {new Integer(2), "Ветер путь", new int[][]{{0, 10, 0, 18, 10}, {19, 10, 1, 18, 10}}},
            {new Integer(3), "Cuiwei Обычный", new int[][]{{10, 0, 0, 10, 18}}},
            {new Integer(26), "Клан", new int[][]{{19, 10, 0, 2, 10}}},
            {new Integer(27), "Рынок", new int[][]{{10, 19, 0, 10, 2}}},
    };

    private World() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        return false;
    }

    static Object[] location(int id) {
        for (int k = 0; k < LOCATIONS.length; k++) {
            if (((Integer) LOCATIONS[k][0]).intValue() == id) {
                return LOCATIONS[k];
            }
        }
        return LOCATIONS[0];
    }

    /** Sends the hero's location, its exits and the hero's state to a client entering the game. */
    static void enter(StandInServer.Session s, Hero h) {
        sendLocation(s, h);
        Items.sendInventory(s, h);
        sendMoney(s, h);
        sendStats(s, h);
    }

    /** The location the hero stands in, and its exits. */
    static void sendLocation(StandInServer.Session s, Hero h) {
        Object[] loc = location(h.mapId);
        s.send(Msg.S_LOCATION, new Out().utf((String) loc[1]).s(h.mapId).s(h.x).s(h.y).done());
        int[][] exits = (int[][]) loc[2];
        Out o = new Out().utf((String) loc[1]).i(exits.length);
        for (int k = 0; k < exits.length; k++) {
            for (int c = 0; c < 5; c++) {
                o.i(exits[k][c]);
            }
        }
        s.send(Msg.S_ROUTES, o.done());
    }

    static void sendMoney(StandInServer.Session s, Hero h) {
        s.send(Msg.S_MONEY, new Out().i(h.gold).i(h.ingots).done());
    }

    static void sendStats(StandInServer.Session s, Hero h) {
        s.send(Msg.S_STATS, new Out().i(h.hp).i(h.maxHp).i(h.mp).i(h.maxMp).i(h.exp).i(h.maxExp).i(h.level).done());
    }
}
