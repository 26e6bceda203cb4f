/*
 * Drives a logged-in hero through the location view, world-map travel, the in-game menu, nearby
 * people, groups, clans and the quest log. Each test sends keys and taps to the phone, then checks
 * both the client's state and what the server session recorded. A second player is a Bot connected
 * to the phone's server port; it sends requests and awaits server messages. After each action the
 * helpers let a fixed number of frames pass (net, settle) so that requests and answers complete
 * before any assertion. Private fields are read through Phone.field, so renaming them breaks these
 * tests at run time.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * In the world: the location view, the world map and travel, the in-game menu, nearby
 * people, group, clan and quest log, driven with the phone's keys and taps against the stand-in
 * server; a Bot is the other player. Then the rules: routing across locations, soft-key priority.
 */
public class WorldTest {

    /** An int field of the server's record of a hero (stubs.Hero). */
    private static int heroInt(String hero, String name) throws Exception {
        // Reads the server-side record reached through the session's hero field; the cast requires
        // that field to hold an Integer.
        return ((Integer) Phone.field(Phone.field(Phone.session(hero), "hero"), name)).intValue();
    }

    /**
     * The login is the lowercased hero name: "Lv" logs in as "lv" with the hero name "Lv".
     */
    private static void enter(String hero) throws Exception {
        Phone.enterWorld(hero.toLowerCase(), hero);
        settle();
    }

    /** Waits for the location to be loaded and faded in. */
    private static void settle() throws Exception {
        // The wait ends as soon as a map exists; the extra 14 frames keep the next keys from
        // arriving while the view is still fading in.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return Server.getMap() != null;
            }
        }, 10000);
        Phone.frames(14);
    }

    /** Lets a request and its answer go round. */
    private static void net() throws Exception {
        // The helpers below all use eight frames as the round-trip allowance; a slower reply would
        // let the following assertion run too early.
        Phone.frames(8);
    }

    private static Bot bot(String hero) throws Exception {
        // Logs the bot in with the lowercased name on the phone's server port, then checks that
        // the client already lists its character.
        Bot b = Bot.enter(Phone.start().getPort(), hero.toLowerCase(), hero);
        net();
        assertNotNull(Server.findCharacter(hero));
        return b;
    }

    private static void tapTile(int x, int y) throws Exception {
        // Converts a tile to screen pixels: the tile's centre in map pixels minus the view scroll.
        // With a tile size of 16 and viewX 0, tile x 3 is tapped at 3*16+8 = 56.
        int t = Server.tileSize();
        Object c = Server.class;
        Phone.tap(x * t + t / 2 - ((Integer) Phone.field(c, "viewX")).intValue(), y * t + t / 2 - ((Integer) Phone.field(c, "viewY")).intValue());
        net();
    }

    /** Chooses entry i of the popup menu shown. */
    private static void choose(int i) throws Exception {
        // A popup must already be open; entry i is reached by i down presses, so the selection is
        // taken to start on entry 0.
        assertNotNull(MenuBuilder.current());
        Phone.keys(Phone.DOWN, i);
        Phone.key(Phone.FIRE);
        net();
    }

    /** "Меню", then tile i of the in-game menu. */
    private static void tile(int i) throws Exception {
        // The left soft key opens the in-game menu, down moves across i tiles, and the left soft
        // key again opens the chosen tile.
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(InGameMenuScreen.class);
        Phone.keys(Phone.DOWN, i);
        Phone.key(Phone.LEFT_SOFT);
        net();
    }

    /** Asserts the message (or question) shown starts so, and closes it. */
    private static void alert(String start) throws Exception {
        // Reads the private text of the screen on the alert layer; String.valueOf turns a null
        // text into "null", so the assertion fails with that as its message.
        String text = String.valueOf(Phone.field(Navigator.getScreen(Alerts.LAYER), "text"));
        assertTrue(text, text.startsWith(start));
        Phone.key(Phone.RIGHT_SOFT);
    }

    private static void waitAt(final int location, final int x, final int y, long ms) throws Exception {
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                // Location and tile are checked together, so the wait passes only once the hero
                // stands on that tile in that location.
                core.Character me = LocationScreen.getPlayer();
                return LocationScreen.getCurrentLocation() == location && me.getX() == x && me.getY() == y;
            }
        }, ms);
    }

    /** The next S_EVENT move of that node the bot gets: x, y. */
    private static int[] moveOf(Bot b, String node) throws Exception {
        // Consumes S_EVENT messages until one has a first byte of 0 and the given name, then reads
        // its x and y as shorts. Non-matching events are lost, and the loop ends only on a match
        // or when await fails.
        while (true) {
            DataInputStream in = b.await(Msg.S_EVENT);
            if (in.readByte() == 0 && in.readUTF().equals(node)) {
                return new int[]{in.readShort(), in.readShort()};
            }
        }
    }

    @Test
    public void locationViewHudStepsOthersTapsTickerAndBubbles() throws Exception {
        enter("Lv");
        LocationScreen map = (LocationScreen) Navigator.getScreen(0);
        assertEquals("Меню", Phone.field(map, "leftLabel"));
        assertEquals("Рядом", Phone.field(map, "middleLabel"));
        assertEquals("Идти к...", Phone.field(map, "rightLabel"));
        // The pixel at the HP bar's layout position must be pure red; the mask drops the alpha
        // byte.
        assertEquals(0xFF0000, Phone.pixels()[core.Layout.hpBarY * BaseScreen.getWidth() + core.Layout.hpBarX] & 0xFFFFFF);
        Bot b = bot("LvBot");
        try {
            // The bot steps to (6, 6) with a final byte of 1, and the client's copy of the bot
            // must follow.
            b.send(Msg.C_STEP, new Bot.DataBuilder().writeShort(6).writeShort(6).writeByte(1).bytes());
            net();
            assertEquals(6, Server.findCharacter("LvBot").getX());
            // The server relays each of the hero's steps to the bot. The checks imply a start at
            // (5, 5): right gives x 6, then keypad 3 moves one right and one up, ending at (7, 4).
            Phone.key(Phone.RIGHT);
            assertEquals(6, moveOf(b, "Lv")[0]);
            Phone.key(Canvas.KEY_NUM3);
            assertEquals(4, moveOf(b, "Lv")[1]);
            assertEquals(7, heroInt("Lv", "x"));
            // Scans the ticker lines for the bot's arrival line; empty slots read as "null"
            // instead of throwing.
            boolean ticker = false;
            Object[] lines = (Object[]) Phone.field(LocationScreen.class, "messages");
            for (int k = 0; k < lines.length; k++) {
                ticker |= String.valueOf(lines[k]).startsWith("LvBot пришёл");
            }
            assertTrue(ticker);
            // A chat message of kind 3 must fill the first speech-bubble slot.
            b.send(Msg.C_CHAT, new Bot.DataBuilder().writeByte(3).utf("Привет").bytes());
            net();
            assertNotNull(((Object[]) Phone.field(LocationScreen.class, "bubbleViews"))[0]);
            // Tapping tile (3, 1) opens the buy screen, which the right soft key closes; tapping
            // (10, 12) walks the hero there in location 1.
            tapTile(3, 1);
            Phone.waitTop(ShopBuyScreen.class);
            Phone.key(Phone.RIGHT_SOFT);
            tapTile(10, 12);
            waitAt(1, 10, 12, 10000);
            assertEquals(12, heroInt("Lv", "y"));
            // Closing the bot's connection must remove its character from the client; the close in
            // finally then runs a second time.
            b.close();
            net();
            assertNull(Server.findCharacter("LvBot"));
        } finally {
            b.close();
        }
    }

    @Test
    public void worldMapTravelsAcrossLocationsThroughTheCapital() throws Exception {
        enter("Trav");
        // Two places down lands in location 3, checked on both the client and the server record;
        // settle waits for that map before the second trip.
        travel(2, "Cuiwei Обычный");
        assertEquals(3, LocationScreen.getCurrentLocation());
        assertEquals(3, heroInt("Trav", "mapId"));
        settle();
        travel(0, "Qibo племени");
    }

    /** Menu, world map: right, down n places, auto travel; waits for the arrival, with no message on the way. */
    private static void travel(int down, final String place) throws Exception {
        // The right soft key opens the go-to menu, whose fourth entry is the world map.
        Phone.key(Phone.RIGHT_SOFT);
        choose(3);
        Phone.waitTop(WorldMapScreen.class);
        // Right enters the place list, down picks the place, and the left soft key starts auto
        // travel, which returns to the location view at once.
        Phone.key(Phone.RIGHT);
        Phone.keys(Phone.DOWN, down);
        Phone.key(Phone.LEFT_SOFT);
        assertTrue(Phone.top() instanceof LocationScreen);
        // The wait also ends on any alert, so a message on the way fails at the null check instead
        // of running out the full 60 s.
        Phone.waitFor(new Phone.Condition() {
            public boolean holds() {
                return place.equals(String.valueOf(LocationScreen.getCurrentMap())) || Alerts.current() != null;
            }
        }, 60000);
        assertNull(Alerts.current());
        assertEquals(place, String.valueOf(LocationScreen.getCurrentMap()));
    }

    @Test
    public void softKeyPriorityNoticeThenApplicantThenGoTo() throws Exception {
        enter("Prio");
        Bot b = bot("PrioBot");
        try {
            // Tile 4, entry 0 puts the client session in status 1, the same status a bot gets from
            // C_GROUP_CREATE.
            b.send(Msg.C_GROUP_INVITE, new Bot.DataBuilder().utf("Prio").bytes());
            tile(4);
            choose(0);
            assertEquals(1, App.get().getSession().getStatus());
            // With a notice and an applicant both pending, the right soft key shows an icon and
            // handles the notice first.
            b.send(Msg.C_GROUP_APPLY, new Bot.DataBuilder().utf("Prio").bytes());
            net();
            assertEquals(1, NoticeBoard.getCount());
            assertEquals(1, GroupMenu.getApplicantCount());
            assertNotNull(Phone.field(Navigator.getScreen(0), "rightIcon"));
            Phone.key(Phone.RIGHT_SOFT);
            alert("PrioBot приглашает");
            // alert has already pressed the right soft key once to close the notice; this second
            // press opens the group menu for the applicant.
            Phone.key(Phone.RIGHT_SOFT);
            Phone.waitTop(GroupMenu.class);
            Phone.key(Phone.LEFT_SOFT);
            assertEquals(0, GroupMenu.getApplicantCount());
            // Once both are handled, the right soft key falls back to the go-to menu: the first
            // press closes the group menu, the second opens it.
            Phone.keys(Phone.RIGHT_SOFT, 2);
            assertEquals("Квест", MenuBuilder.current().getItems()[0]);
            Phone.key(Phone.RIGHT_SOFT);
        } finally {
            b.close();
        }
    }

    @Test
    public void inGameMenuTilesAndSettingsEntries() throws Exception {
        enter("Menu");
        // Null marks tiles that open a popup menu instead of a screen; each result is closed with
        // the right soft key before the next tile.
        Class[] opens = {null, InventoryScreen.class, null, null, null, QuestScreen.class, null, null};
        for (int i = 0; i < opens.length; i++) {
            tile(i);
            if (opens[i] != null) {
                Phone.waitTop(opens[i]);
            } else {
                assertNotNull("tile " + i, MenuBuilder.current());
            }
            Phone.key(Phone.RIGHT_SOFT);
        }
        tile(7);
        choose(6);
        Phone.waitTop(ListScreen.class);
        assertEquals("Измененные строки", String.valueOf(Phone.field(Navigator.top(), "header")));
        Phone.key(Phone.RIGHT_SOFT);
        Phone.key(Phone.RIGHT);
        net();
        tile(7);
        // Entry 5 sends C_UNSTUCK and puts the hero at (5, 5) in location 1, so settle waits for
        // the map again.
        choose(5);
        waitAt(1, 5, 5, 5000);
        assertTrue(Phone.session("Menu").received.contains(new Short(Msg.C_UNSTUCK)));
        settle();
        tile(7);
        // Entry 7 asks for text; this input yields an error alert, and the server session still
        // holds its hero afterwards.
        choose(7);
        Phone.type("nope", "ОК");
        assertEquals("Ошибка", Alerts.current());
        Phone.key(Phone.FIRE);
        assertNotNull(Phone.field(Phone.session("Menu"), "hero"));
    }

    @Test
    public void nearbyPeopleActionsReachTheServer() throws Exception {
        enter("Near");
        Bot b = bot("NearBot");
        try {
            // Fire opens the nearby list, and fire on a person opens a popup whose entry 1 shows
            // that person's armor.
            Phone.key(Phone.FIRE);
            Phone.waitTop(NearbyPeopleScreen.class);
            Phone.key(Phone.FIRE);
            choose(1);
            Phone.waitTop(ArmorScreen.class);
            Phone.key(Phone.RIGHT_SOFT);
            Phone.waitTop(LocationScreen.class);
            // Two fire presses reopen the popup; entry 2 sends an invitation, which the bot
            // receives as a notice carrying a positive int.
            Phone.key(Phone.FIRE);
            Phone.key(Phone.FIRE);
            choose(2);
            alert("Приглашение отправлено: NearBot");
            assertTrue(b.await(Msg.S_NOTICE).readInt() > 0);
            // Entry 0 returns to the nearby list, and entry 3 there; together these must have sent
            // both the contact and the trade request.
            Phone.key(Phone.FIRE);
            choose(0);
            Phone.waitTop(NearbyPeopleScreen.class);
            Phone.key(Phone.FIRE);
            choose(3);
            assertTrue(Phone.session("Near").received.contains(new Short(Msg.C_CONTACT_ADD)));
            assertTrue(Phone.session("Near").received.contains(new Short(Msg.C_TRADE_REQUEST)));
        } finally {
            b.close();
        }
    }

    @Test
    public void groupCreateAcceptKickLeaderChangeAndLeave() throws Exception {
        enter("Lead");
        Bot b = bot("Mate");
        try {
            tile(4);
            choose(0);
            // Each round the bot applies and num 0 accepts it, giving two members. Round 0 then
            // acts on the second member through entry 0, which drops the group back to one member
            // and sends the bot S_GROUP_RESET. Round 1 uses entry 2 instead.
            for (int round = 0; round < 2; round++) {
                b.send(Msg.C_GROUP_APPLY, new Bot.DataBuilder().utf("Lead").bytes());
                net();
                assertEquals(1, GroupMenu.getApplicantCount());
                Phone.key(Phone.RIGHT_SOFT);
                Phone.waitTop(GroupMenu.class);
                Phone.key(Canvas.KEY_NUM0);
                net();
                assertEquals(2, GroupMenu.getMembers().length);
                assertEquals(0, GroupMenu.getApplicantCount());
                Phone.key(Phone.RIGHT_SOFT);
                tile(4);
                choose(round == 0 ? 0 : 2);
                Phone.waitTop(GroupMenu.class);
                // Down selects the second member row before the left soft key acts on it.
                Phone.key(Phone.DOWN);
                Phone.key(Phone.LEFT_SOFT);
                net();
                if (round == 0) {
                    b.await(Msg.S_GROUP_RESET);
                    assertEquals(1, GroupMenu.getMembers().length);
                    Phone.key(Phone.RIGHT_SOFT);
                }
            }
            // After round 1 the session is in status 2 and the bot is listed first; entry 1 of
            // tile 4 then clears the members and returns to status 0.
            assertEquals(2, App.get().getSession().getStatus());
            assertEquals("Mate", GroupMenu.getMembers()[0].name);
            tile(4);
            choose(1);
            assertNull(GroupMenu.getMembers());
            assertEquals(0, App.get().getSession().getStatus());
        } finally {
            b.close();
        }
    }

    @Test
    public void applyToAGroupFromTheList() throws Exception {
        enter("Seeker");
        Bot b = bot("Boss");
        try {
            // An empty C_GROUP_CREATE body puts the bot in status 1, so its group appears in the
            // list opened by entry 1; num 0 there makes the server forward the hero's name to the
            // bot.
            b.send(Msg.C_GROUP_CREATE, new byte[0]);
            net();
            assertEquals(1, Server.findCharacter("Boss").getContact().getStatus());
            tile(4);
            choose(1);
            Phone.waitTop(GroupMenu.class);
            Phone.key(Canvas.KEY_NUM0);
            assertEquals("Seeker", b.await(Msg.S_GROUP_APPLICANT).readUTF());
        } finally {
            b.close();
        }
    }

    @Test
    public void clanListsAndTheirActions() throws Exception {
        enter("Chief");
        Bot b = bot("Squire");
        try {
            // The first tap on tile (14, 8) founds the clan. After the bot's application arrives,
            // the next tap opens the clan screen, where num 0 accepts it.
            tapTile(14, 8);
            alert("Клан основан: Клан Chief");
            b.send(Msg.C_CLAN_APPLY, new Bot.DataBuilder().utf("Клан Chief").bytes());
            b.await(Msg.S_MESSAGE);
            tapTile(14, 8);
            Phone.waitTop(ClanScreen.class);
            Phone.key(Canvas.KEY_NUM0);
            net();
            alert("Squire принят");
            Phone.key(Phone.RIGHT_SOFT);
            tapTile(12, 8);
            // Moves down to the row named after the clan; the name must be in the list, or the
            // index runs past the array.
            String[] names = (String[]) Phone.field(Phone.waitTop(ClanScreen.class), "memberNames");
            for (int k = 0; !names[k].equals("Клан Chief"); k++) {
                Phone.key(Phone.DOWN);
            }
            Phone.key(Phone.LEFT_SOFT);
            net();
            // The clan opens as a screen of kind 1. Down, num 0 and entries 0 then 2 set the
            // member's rank to 2, which the bot confirms through C_CLAN_INFO.
            assertEquals(new Integer(1), Phone.field(Navigator.top(), "kind"));
            Phone.key(Phone.DOWN);
            Phone.key(Canvas.KEY_NUM0);
            choose(0);
            choose(2);
            alert("Squire: ранг 2");
            b.send(Msg.C_CLAN_INFO, new Bot.DataBuilder().utf("Клан Chief").bytes());
            // The reply as read here: a byte 1, a short 2, a skipped string and short, then the
            // member's name and rank byte.
            DataInputStream in = b.await(Msg.S_CLAN);
            assertEquals(1, in.readByte());
            assertEquals(2, in.readShort());
            in.readUTF();
            in.readShort();
            assertEquals("Squire", in.readUTF());
            assertEquals(2, in.readByte());
        } finally {
            b.close();
        }
    }

    @Test
    public void questLogTabsCancelEventInfoAndWalkToTheQuest() throws Exception {
        enter("Quester");
        // The go-to menu's first entry lists quest targets; fire walks the hero to (8, 4) in
        // location 1, and tapping there gives a letter quest.
        Phone.key(Phone.RIGHT_SOFT);
        choose(0);
        assertEquals("Староста<!>", MenuBuilder.current().getItems()[0]);
        Phone.key(Phone.FIRE);
        waitAt(1, 8, 4, 10000);
        tapTile(8, 4);
        alert("Письмо старосты");
        tile(5);
        Phone.waitTop(QuestScreen.class);
        // The quest screen keeps its lists in static arrays; after the tap the new quest sits at
        // index 1, with one and two entries in the other arrays.
        assertEquals("Письмо старосты", String.valueOf(((Object[]) Phone.field(QuestScreen.class, "inventorySlots"))[1]));
        assertEquals(1, ((Object[]) Phone.field(QuestScreen.class, "weaponSlots")).length);
        assertEquals(2, ((Object[]) Phone.field(QuestScreen.class, "armorSlots")).length);
        // Three right presses reach the fourth tab, where the left soft key opens the event info
        // list.
        Phone.keys(Phone.RIGHT, 3);
        Phone.key(Phone.LEFT_SOFT);
        Phone.waitTop(ListScreen.class);
        assertEquals("Праздник урожая", String.valueOf(Phone.field(Navigator.top(), "header")));
        Phone.key(Phone.RIGHT_SOFT);
        tile(5);
        // Num 0, down and fire cancel the quest at index 0 and empty that slot; tapping the NPC
        // again gives the letter back.
        Phone.key(Canvas.KEY_NUM0);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        net();
        assertNull(((Object[]) Phone.field(QuestScreen.class, "inventorySlots"))[0]);
        Phone.key(Phone.RIGHT_SOFT);
        tapTile(8, 4);
        alert("Письмо старосты");
        tile(5);
        // The left soft key on the quest walks to its target at (12, 8) in location 0, with up to
        // 40 s allowed. Tapping there completes it, leaving gold at 1100 and one sprite on the
        // guard node.
        Phone.key(Phone.LEFT_SOFT);
        waitAt(0, 12, 8, 40000);
        settle();
        tapTile(12, 8);
        alert("Задание выполнено");
        assertEquals(1100, App.getGold());
        assertEquals(1, ((java.util.Vector) Phone.field(Server.findNode("guard"), "sprites")).size());
    }
}
