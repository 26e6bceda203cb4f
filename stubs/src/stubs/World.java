package stubs;

import java.util.Vector;

import unnamed.Msg;

/**
 * The stand-in server's small world (it stands in for the game server's): a few locations (their ids
 * are the client's location indexes), the exits between them, the NPCs with what each offers, the
 * quests, the heroes' steps and taps, and what the other heroes on a location see of them.
 */
final class World {

    /** id, title, then the exits: {exitX, exitY, destination id, arriveX, arriveY}. */
    static final Object[][] LOCATIONS = {
            {new Integer(0), "Столица", new int[][]{{19, 10, 2, 1, 10}, {10, 19, 3, 10, 1}, {1, 10, 26, 18, 10}, {10, 1, 27, 10, 18}, {19, 5, 28, 1, 5}}},
            {new Integer(1), "Деревня", new int[][]{{19, 10, 2, 1, 10}}},
            {new Integer(2), "Ветер путь", new int[][]{{0, 10, 0, 18, 10}, {19, 10, 1, 18, 10}}},
            {new Integer(3), "Cuiwei Обычный", new int[][]{{10, 0, 0, 10, 18}, {0, 10, 4, 18, 10}, {10, 19, 5, 10, 1}}},
            {new Integer(4), "Стон-Валли", new int[][]{{19, 10, 3, 1, 10}}},
            {new Integer(5), "Qingquan Обычный", new int[][]{{10, 0, 3, 10, 18}, {0, 5, 6, 18, 15}, {0, 10, 11, 18, 10}, {19, 10, 13, 1, 10}, {10, 19, 19, 10, 1}}},
            {new Integer(6), "Эхо полу пещеры", new int[][]{{19, 15, 5, 1, 5}, {0, 10, 7, 18, 10}}},
            {new Integer(7), "Эхо полу пещеры", new int[][]{{19, 10, 6, 1, 10}}},
            {new Integer(8), "слоем темной пещеры", new int[][]{{10, 0, 11, 10, 18}, {10, 19, 9, 10, 1}}},
            {new Integer(9), "Темный этаж пещеры", new int[][]{{10, 0, 8, 10, 18}, {10, 19, 10, 10, 1}}},
            {new Integer(10), "Три темные пещеры", new int[][]{{10, 0, 9, 10, 18}}},
            {new Integer(11), "Окленд Маунтин", new int[][]{{19, 10, 5, 1, 10}, {10, 19, 8, 10, 1}, {0, 10, 12, 18, 10}}},
            {new Integer(12), "Темная пыль бассейна", new int[][]{{19, 10, 11, 1, 10}}},
            {new Integer(13), "Туманный лес", new int[][]{{0, 10, 5, 18, 10}, {19, 10, 14, 1, 10}, {10, 0, 25, 10, 18}}},
            {new Integer(14), "Зимний Янгу", new int[][]{{0, 10, 13, 18, 10}, {19, 10, 15, 1, 10}}},
            {new Integer(15), "Frostwhisper равнины", new int[][]{{0, 10, 14, 18, 10}, {10, 0, 16, 10, 18}, {10, 19, 17, 10, 1}}},
            {new Integer(16), "Ледяная пещера", new int[][]{{10, 19, 15, 10, 1}}},
            {new Integer(17), "\"Подводный мир\"", new int[][]{{10, 0, 15, 10, 18}, {10, 19, 18, 10, 1}}},
            {new Integer(18), "Морская пещера", new int[][]{{10, 0, 17, 10, 18}}},
            {new Integer(19), "Трещины в земле", new int[][]{{10, 0, 5, 10, 18}, {10, 19, 20, 10, 1}, {19, 10, 22, 1, 10}}},
            {new Integer(20), "Забыли пустыни", new int[][]{{10, 0, 19, 10, 18}, {19, 10, 21, 1, 10}}},
            {new Integer(21), "Ghost Sentry", new int[][]{{0, 10, 20, 18, 10}}},
            {new Integer(22), "Дракон пещера слой", new int[][]{{0, 10, 19, 18, 10}, {10, 19, 23, 10, 1}}},
            {new Integer(23), "Дыхание полу пещеры", new int[][]{{10, 0, 22, 10, 18}, {10, 19, 24, 10, 1}}},
            {new Integer(24), "Длинные ставки интерес три отверстия", new int[][]{{10, 0, 23, 10, 18}}},
            {new Integer(25), "Qibo племени", new int[][]{{10, 19, 13, 10, 1}}},
            {new Integer(26), "Клан", new int[][]{{19, 10, 0, 2, 10}}},
            {new Integer(27), "Рынок", new int[][]{{10, 19, 0, 10, 2}}},
            {new Integer(28), "Стадион", new int[][]{{0, 5, 0, 18, 5}}},
    };

    /** What an NPC offers when tapped. */
    static final int TALK = 0, SMITH = 2, CLANS = 3, CLAN_APPLICATIONS = 4;
    /** A monster (battles): a tap starts a fight; its words are its level. */
    static final int FIGHT = 5;

    /** id, name, location, x, y, look, offer, words. */
    static final Object[][] NPCS = {
            {"elder", "Староста", new Integer(1), new Integer(8), new Integer(4), new Integer(1), new Integer(TALK), "Здравствуй, путник! Гильдии кланов тут, у Писаря."},
            {"herbalist", "Травница", new Integer(2), new Integer(10), new Integer(5), new Integer(3), new Integer(TALK), "Ветер сегодня сильный."},
            {"guard", "Стражник", new Integer(0), new Integer(12), new Integer(8), new Integer(4), new Integer(TALK), "Проходи, не задерживайся."},
            {"smith", "Кузнец", new Integer(0), new Integer(6), new Integer(6), new Integer(5), new Integer(SMITH), ""},
            {"herald", "Глава кланов", new Integer(1), new Integer(12), new Integer(8), new Integer(6), new Integer(CLANS), ""},
            {"scribe", "Писарь", new Integer(1), new Integer(14), new Integer(8), new Integer(7), new Integer(CLAN_APPLICATIONS), ""},
            {"wolf", "Волк", new Integer(1), new Integer(7), new Integer(6), new Integer(8), new Integer(FIGHT), "1"},
            {"bear", "Медведь", new Integer(1), new Integer(3), new Integer(3), new Integer(9), new Integer(FIGHT), "12"},
            // items: Items.tap answers these (Items.OFFERS)
            {"shopkeeper", "Лавочник", new Integer(1), new Integer(1), new Integer(1), new Integer(10), new Integer(TALK), ""},
            {"jeweller", "Ювелир", new Integer(1), new Integer(3), new Integer(1), new Integer(11), new Integer(TALK), ""},
            {"buyer", "Скупщик", new Integer(1), new Integer(5), new Integer(1), new Integer(12), new Integer(TALK), ""},
            {"master", "Мастер", new Integer(1), new Integer(7), new Integer(1), new Integer(13), new Integer(TALK), ""},
            {"forge", "Оружейник", new Integer(1), new Integer(9), new Integer(3), new Integer(15), new Integer(TALK), ""},
            {"keeper", "Кладовщик", new Integer(1), new Integer(9), new Integer(1), new Integer(14), new Integer(TALK), ""},
    };

    /** Quests: id, name, the NPC who gives it, the NPC it is brought to, gold and exp rewarded. */
    static final Object[][] QUESTS = {
            {"q1", "Письмо старосты", "elder", "guard", new Integer(100), new Integer(40)},
            {"q2", "Травы для старосты", "herbalist", "elder", new Integer(50), new Integer(30)},
    };

    /** The orbs of the "Шары" tab: name, location, x, y. */
    static final Object[][] ORBS = {
            {"Шар ветра", new Integer(2), new Integer(15), new Integer(3)},
            {"Шар камня", new Integer(4), new Integer(5), new Integer(12)},
    };

    /** The events of the "Эвэнты" tab: name, then its description lines. */
    static final String[][] EVENTS = {
            {"Праздник урожая", "Сдай травы Старосте", "Награда: двойной опыт"},
            {"Турнир в Столице", "Бои героев каждый вечер", "Победитель получает слиток"},
    };

    /** What changed in the game, newest first (the "Измененные строки" list). */
    static final Vector NEWS = new Vector();

    static {
        NEWS.addElement("Открыты Стон-Валли и Qingquan Обычный");
        NEWS.addElement("Квесты Старосты и Травницы");
        NEWS.addElement("Группы до 5 героев");
    }

    /** Where a stuck hero is sent. */
    static final int HOME = 1, HOME_X = 5, HOME_Y = 5;

    private World() {
    }

    /** Answers the requests of this part; false when the id is not one of them. */
    static boolean handle(Game g, StandInServer.Session s, short id, In in) {
        Hero h = Game.hero(s);
        switch (id) {
            case Msg.C_STEP:
                if (h != null) {
                    step(g, s, h, in.readShort(), in.readShort());
                }
                return true;
            case Msg.C_TAP:
                if (h != null) {
                    tap(g, s, h, in.utf());
                }
                return true;
            case Msg.C_UNSTUCK:
                if (h != null) {
                    move(g, s, h, HOME, HOME_X, HOME_Y, false);
                }
                return true;
            case Msg.C_CHANGED_LINES: {
                Out o = new Out().utf("Измененные строки").writeInt(NEWS.size() + 1);
                for (int k = 0; k < NEWS.size(); k++) {
                    o.utf((String) NEWS.elementAt(k));
                }
                s.send(Msg.S_TEXT_LIST, o.utf("Героев в игре: " + heroesOnline(g)).done());
                return true;
            }
            case Msg.C_QUEST_INFO: {
                int event = in.readInt();
                if (event < 0 || event >= EVENTS.length) {
                    Game.message(s, "Нет такого события");
                    return true;
                }
                Out o = new Out().utf(EVENTS[event][0]).writeInt(EVENTS[event].length - 1);
                for (int line = 1; line < EVENTS[event].length; line++) {
                    o.utf(EVENTS[event][line]);
                }
                s.send(Msg.S_TEXT_LIST, o.done());
                return true;
            }
            case Msg.C_CANCEL_QUEST: {
                String quest = in.utf();
                if (h == null || !h.quests.contains(quest)) {
                    Game.message(s, "Нет такого задания");
                    return true;
                }
                h.quests.removeElement(quest);
                s.send(Msg.S_QUEST_REMOVE, new Out().utf(quest).done());
                sendQuests(s, h);
                sendNodes(s, h);
                return true;
            }
            case Msg.C_PLAYER_INFO: {
                StandInServer.Session other = g.sessionOf(in.utf());
                if (other == null) {
                    Game.message(s, "Игрок не в сети");
                    return true;
                }
                Hero player = Game.hero(other);
                Out out = new Out();
                player.writeCharacter(out);
                Items.writeWorn(out, player);
                s.send(Msg.S_EQUIPMENT, out.writeInt(player.maxHp).writeInt(player.maxMp).writeInt(player.hp).writeInt(player.mp).done());
                return true;
            }
            default:
                return false;
        }
    }

    static Object[] location(int id) {
        for (int k = 0; k < LOCATIONS.length; k++) {
            if (((Integer) LOCATIONS[k][0]).intValue() == id) {
                return LOCATIONS[k];
            }
        }
        return LOCATIONS[0];
    }

    private static int num(Object o) {
        return ((Integer) o).intValue();
    }

    /** Sends the hero's location, its exits and the hero's state to a client entering the game. */
    static void enter(StandInServer.Session s, Hero h) {
        Pets.enter(s, h);
        sendLocation(s, h);
        Items.sendInventory(s, h);
        sendMoney(s, h);
        sendStats(s, h);
        sendQuests(s, h);
    }

    /** The hero came into the game: it sees who is there, and they see it. */
    static void entered(Game g, StandInServer.Session s, Hero h) {
        arrive(g, s, h);
    }

    /** The hero went out of the game: it leaves its group, and the others on its location see it go. */
    static void left(Game g, StandInServer.Session s) {
        Hero h = Game.hero(s);
        if (h != null && g.sessions.contains(s)) {
            if (h.groupId >= 0) {
                Social.leaveGroup(g, h);
            }
            toOthers(g, s, h, new Out().writeByte(2).utf(h.name).done());
        }
    }

    /** The location the hero stands in, and its exits. */
    static void sendLocation(StandInServer.Session s, Hero h) {
        sendLocation(s, h, false);
    }

    /** The same, as S_ENTER_LOCATION (the hero walked through an exit) or as S_LOCATION. */
    static void sendLocation(StandInServer.Session s, Hero h, boolean walked) {
        Object[] loc = location(h.mapId);
        if (walked) {
            s.send(Msg.S_ENTER_LOCATION, new Out().writeInt(h.mapId).writeInt(h.x).writeInt(h.y).done());
        } else {
            s.send(Msg.S_LOCATION, new Out().utf((String) loc[1]).writeShort(h.mapId).writeShort(h.x).writeShort(h.y).done());
        }
        int[][] exits = (int[][]) loc[2];
        Out o = new Out().utf((String) loc[1]).writeInt(exits.length);
        for (int k = 0; k < exits.length; k++) {
            for (int c = 0; c < 5; c++) {
                o.writeInt(exits[k][c]);
            }
        }
        s.send(Msg.S_ROUTES, o.done());
    }

    static void sendMoney(StandInServer.Session s, Hero h) {
        s.send(Msg.S_MONEY, new Out().writeInt(h.gold).writeInt(h.ingots).done());
    }

    static void sendStats(StandInServer.Session s, Hero h) {
        s.send(Msg.S_STATS, new Out().writeInt(h.hp).writeInt(h.maxHp).writeInt(h.mp).writeInt(h.maxMp).writeInt(h.exp).writeInt(h.maxExp).writeInt(h.level).done());
    }

    // ---------------------------------------------------------------- others on the location

    /** Sends an S_EVENT payload to every other hero on h's location. */
    static void toOthers(Game g, StandInServer.Session s, Hero h, byte[] event) {
        for (int k = 0; k < g.sessions.size(); k++) {
            StandInServer.Session other = (StandInServer.Session) g.sessions.elementAt(k);
            Hero otherHero = Game.hero(other);
            if (other != s && otherHero != null && otherHero.mapId == h.mapId) {
                other.send(Msg.S_EVENT, event);
            }
        }
    }

    /** Kind 1 of a hero: it came, or its record changed (a group role). */
    static byte[] cameEvent(Hero h) {
        Out o = new Out().writeByte(1).bool(true);
        h.writeCharacter(o);
        return o.done();
    }

    /** The others on h's location see its record again (after a group change). */
    static void changed(Game g, StandInServer.Session s, Hero h) {
        toOthers(g, s, h, cameEvent(h));
    }

    /** The hero is on its location now: it gets the NPCs and the heroes there, and they get it. */
    private static void arrive(Game g, StandInServer.Session s, Hero h) {
        sendNodes(s, h);
        for (int k = 0; k < g.sessions.size(); k++) {
            StandInServer.Session other = (StandInServer.Session) g.sessions.elementAt(k);
            Hero otherHero = Game.hero(other);
            if (other != s && otherHero != null && otherHero.mapId == h.mapId) {
                s.send(Msg.S_EVENT, cameEvent(otherHero));
                other.send(Msg.S_TICKER, new Out().utf(h.name + " пришёл: " + location(h.mapId)[1]).done());
            }
        }
        toOthers(g, s, h, cameEvent(h));
    }

    /** The NPCs of h's location, each with its quest mark for h. */
    static void sendNodes(StandInServer.Session s, Hero h) {
        for (int k = 0; k < NPCS.length; k++) {
            Object[] npc = NPCS[k];
            if (num(npc[2]) == h.mapId) {
                s.send(Msg.S_EVENT, new Out().writeByte(1).bool(false).utf((String) npc[0]).utf((String) npc[1]).writeShort(h.mapId)
                        .writeShort(num(npc[3])).writeShort(num(npc[4])).writeByte(mark(h, (String) npc[0])).writeByte(num(npc[5])).done());
            }
        }
    }

    /** 1 when the NPC has a quest to give h, 2 when h brings it a quest under way, else 0. */
    private static int mark(Hero h, String npc) {
        for (int k = 0; k < QUESTS.length; k++) {
            if (QUESTS[k][3].equals(npc) && h.quests.contains(QUESTS[k][0])) {
                return 2;
            }
        }
        for (int k = 0; k < QUESTS.length; k++) {
            if (QUESTS[k][2].equals(npc) && !h.quests.contains(QUESTS[k][0]) && !h.questsDone.contains(QUESTS[k][0])) {
                return 1;
            }
        }
        return 0;
    }

    private static Object[] npc(String id) {
        for (int k = 0; k < NPCS.length; k++) {
            if (NPCS[k][0].equals(id)) {
                return NPCS[k];
            }
        }
        return null;
    }

    static int heroesOnline(Game g) {
        int count = 0;
        for (int k = 0; k < g.sessions.size(); k++) {
            if (Game.hero((StandInServer.Session) g.sessions.elementAt(k)) != null) {
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- steps and taps

    /**
     * A step onto a neighbour tile (or the own tile, a walk's end). A tile further off or off the
     * location is refused: the hero's own position comes back (an S_EVENT kind 0 of its id). An exit
     * tile takes the hero to the exit's location.
     */
    private static void step(Game g, StandInServer.Session s, Hero h, int x, int y) {
        if (Math.abs(x - h.x) > 1 || Math.abs(y - h.y) > 1 || x < 0 || y < 0 || x > 39 || y > 39) {
            s.send(Msg.S_EVENT, new Out().writeByte(0).utf(h.name).writeShort(h.x).writeShort(h.y).done());
            return;
        }
        h.x = x;
        h.y = y;
        toOthers(g, s, h, new Out().writeByte(0).utf(h.name).writeShort(x).writeShort(y).done());
        int[][] exits = (int[][]) location(h.mapId)[2];
        for (int k = 0; k < exits.length; k++) {
            if (exits[k][0] == x && exits[k][1] == y) {
                move(g, s, h, exits[k][2], exits[k][3], exits[k][4], true);
                return;
            }
        }
    }

    /** The hero is sent to a location (not through an exit). */
    static void move(Game g, StandInServer.Session s, Hero h, int mapId, int x, int y) {
        move(g, s, h, mapId, x, y, false);
    }

    /** The hero goes to a location: the old one sees it leave, it gets the new one, the new one sees it. */
    static void move(Game g, StandInServer.Session s, Hero h, int mapId, int x, int y, boolean walked) {
        toOthers(g, s, h, new Out().writeByte(2).utf(h.name).done());
        h.mapId = mapId;
        h.x = x;
        h.y = y;
        sendLocation(s, h, walked);
        arrive(g, s, h);
    }

    /** A tap on an NPC of the hero's location: a quest brought or given first, else what it offers. */
    private static void tap(Game g, StandInServer.Session s, Hero h, String nodeId) {
        if (Items.tap(g, s, h, nodeId)) {
            return; // a shop, the workshop, the storage or a hero's stall
        }
        Object[] node = npc(nodeId);
        if (node == null && g.sessionOf(nodeId) != null) {
            return; // a hero without an open stall: the tap only targets it
        }
        if (node == null || num(node[2]) != h.mapId) {
            Game.message(s, "Здесь никого нет");
            return;
        }
        for (int k = 0; k < QUESTS.length; k++) {
            Object[] quest = QUESTS[k];
            if (quest[3].equals(nodeId) && h.quests.contains(quest[0])) {
                h.quests.removeElement(quest[0]);
                h.questsDone.addElement(quest[0]);
                h.gold += num(quest[4]);
                h.exp += num(quest[5]);
                s.send(Msg.S_QUEST_REMOVE, new Out().utf((String) quest[0]).done());
                s.send(Msg.S_SPRITE, new Out().utf(nodeId).writeByte(1).utf("+" + quest[4]).writeShort(60).done());
                sendMoney(s, h);
                sendStats(s, h);
                sendQuests(s, h);
                sendNodes(s, h);
                Game.message(s, "Задание выполнено: " + quest[1] + ". Награда: " + quest[4] + " золота");
                return;
            }
        }
        for (int k = 0; k < QUESTS.length; k++) {
            Object[] quest = QUESTS[k];
            if (quest[2].equals(nodeId) && !h.quests.contains(quest[0]) && !h.questsDone.contains(quest[0])) {
                h.quests.addElement(quest[0]);
                Object[] to = npc((String) quest[3]);
                s.send(Msg.S_QUEST_ADD, new Out().utf((String) quest[0]).utf((String) quest[1]).writeShort(num(to[2])).writeShort(num(to[3]))
                        .writeShort(num(to[4])).bool(true).done());
                sendQuests(s, h);
                sendNodes(s, h);
                return;
            }
        }
        switch (num(node[6])) {
            case SMITH:
                s.send(Msg.S_BLACKSMITH, new byte[0]);
                break;
            case CLANS:
                Social.sendClans(s);
                break;
            case CLAN_APPLICATIONS:
                Social.sendClanApplications(g, s, h);
                break;
            case FIGHT:
                Battles.start(g, s, (String) node[1], Integer.parseInt((String) node[7]));
                break;
            default:
                Game.message(s, node[1] + ": " + node[7]);
                break;
        }
    }

    // ---------------------------------------------------------------- the quest log

    /** The four tabs: quests taken, quests to take, the orbs, the events. */
    static void sendQuests(StandInServer.Session s, Hero h) {
        Out taken = new Out().writeByte(h.quests.size());
        Out open = new Out();
        int nOpen = 0;
        for (int k = 0; k < QUESTS.length; k++) {
            Object[] quest = QUESTS[k];
            if (h.quests.contains(quest[0])) {
                Object[] to = npc((String) quest[3]);
                taken.utf((String) quest[0]).utf((String) quest[1]).writeShort(num(to[2])).writeShort(num(to[3])).writeShort(num(to[4]));
            } else if (!h.questsDone.contains(quest[0])) {
                Object[] from = npc((String) quest[2]);
                open.utf((String) quest[1]).writeShort(num(from[2])).writeShort(num(from[3])).writeShort(num(from[4]));
                nOpen++;
            }
        }
        s.send(Msg.S_QUESTS, taken.done());
        s.send(Msg.S_QUEST_TAB1, new Out().writeByte(nOpen).raw(open.done()).done());
        Out orbs = new Out().writeByte(ORBS.length);
        for (int k = 0; k < ORBS.length; k++) {
            orbs.utf((String) ORBS[k][0]).writeShort(num(ORBS[k][1])).writeShort(num(ORBS[k][2])).writeShort(num(ORBS[k][3]));
        }
        s.send(Msg.S_QUEST_TAB2, orbs.done());
        Out events = new Out().writeByte(EVENTS.length);
        for (int k = 0; k < EVENTS.length; k++) {
            events.utf(EVENTS[k][0]);
        }
        s.send(Msg.S_QUEST_TAB3, events.done());
    }
}
