package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The world of the location the player is on, as the client keeps it (not the connection): the tile
 * map, the exits (routes), the NPCs and quest givers (core.Node), the other players
 * (core.Character), the view that follows the player, and the player's steps in 8 directions.
 * Requests that must reach the game server (a step taken, a node tapped) go through the Link that
 * the network layer sets.
 */
public final class Server {

    /** Carries the world requests to the game server. */
    public interface Link {
        /** The player steps onto a tile; last is true on the walk's final tile. */
        void step(int x, int y, boolean last);

        /** The player taps a node (an NPC or another player) by its id. */
        void tap(String nodeId);
    }

    /** The frames one step of the player takes. */
    public static final int STEP_FRAMES = 3;

    /** The tile size on the 176-wide design screen. */
    public static final int TILE = 16;

    private static final Server instance = new Server();
    private static Link link;
    private static final Vector nodes = new Vector();
    private static final Vector people = new Vector();
    private static int[][] routes = new int[0][];
    private static byte[][] map;
    private static int viewX;
    private static int viewY;
    private static int visiblePlayers = 999999;
    private static int[] pendingStep;

    private Server() {
    }

    public static Server getInstance() {
        return instance;
    }

    public static void setLink(Link l) {
        link = l;
    }

    /** The tile size on this screen. */
    public static int tileSize() {
        int t = TILE * BaseScreen.getWidth() / BaseScreen.DESIGN_WIDTH;
        return t < 8 ? 8 : t;
    }

    private static core.Character player() {
        return LocationScreen.getPlayer();
    }

    // ---------------------------------------------------------------- map and routes

    /** The walkable map of the location (map[y][x], 0 free), or null before the scene is loaded. */
    public static byte[][] getMap() {
        return map;
    }

    public static void setMap(byte[][] m) {
        map = m;
        centre();
    }

    /** The exits: rows {exitX, exitY, destination map, arriveX, arriveY}. */
    public static void setRoutes(int[][] rows) {
        routes = rows == null ? new int[0][] : rows;
        if (map != null) {
            core.SceneManager.load(core.SceneManager.getLoaded());
        }
    }

    public static int[][] getRoutes() {
        return routes;
    }

    /** True when the tile is on the map and free (any tile while no map is loaded). */
    public static boolean isFree(int x, int y) {
        if (map == null) {
            return x >= 0 && y >= 0;
        }
        return y >= 0 && y < map.length && x >= 0 && x < map[y].length && map[y][x] == 0;
    }

    // ---------------------------------------------------------------- nodes and people

    public static core.Node[] getNodes() {
        core.Node[] out = new core.Node[nodes.size()];
        nodes.copyInto(out);
        return out;
    }

    /** The other players on the location. */
    public static core.Character[] getPeople() {
        core.Character[] out = new core.Character[people.size()];
        people.copyInto(out);
        return out;
    }

    /** The other players on the location. */
    public Enumeration getCharacters() {
        return people.elements();
    }

    /** The NPC with that id, or null. */
    public static Object findNode(String id) {
        for (int i = 0; i < nodes.size(); i++) {
            core.Node n = (core.Node) nodes.elementAt(i);
            if (n.getId().equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** The other player with that id, or null. */
    public static core.Character findCharacter(String id) {
        for (int i = 0; i < people.size(); i++) {
            core.Character c = (core.Character) people.elementAt(i);
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** A node or player came, or changed (event kind 1). */
    public static void handleEvent(Event e) {
        if (e.getCharacter() != null) {
            core.Character old = findCharacter(e.getNodeId());
            if (old != null) {
                people.removeElement(old);
            }
            core.Character me = player();
            if (me == null || !me.getId().equals(e.getNodeId())) {
                people.addElement(e.getCharacter());
            }
        } else if (e.getNode() != null) {
            Object old = findNode(e.getNodeId());
            if (old != null) {
                nodes.removeElement(old);
            }
            nodes.addElement(e.getNode());
        }
    }

    /** A node or player moved (event kind 0); for the player it is a correction. */
    public static void applyMove(MoveEvent e) {
        core.Character me = player();
        if (me != null && me.getId().equals(e.getNodeId())) {
            pendingStep = null;
            me.setPosition(e.getX(), e.getY());
            me.setMoveState(0);
            return;
        }
        core.Character c = findCharacter(e.getNodeId());
        if (c != null) {
            c.setPosition(e.getX(), e.getY());
        }
        Object n = findNode(e.getNodeId());
        if (n != null) {
            ((core.Node) n).setPosition(e.getX(), e.getY());
        }
    }

    /** A node or player left (event kind 2). */
    public static void applyEvent(Event e) {
        Object n = findNode(e.getNodeId());
        if (n != null) {
            nodes.removeElement(n);
        }
        core.Character c = findCharacter(e.getNodeId());
        if (c != null) {
            people.removeElement(c);
        }
        if (n != null && n == core.GameState.getTarget() || c != null && c == core.GameState.getTarget()) {
            core.GameState.setTarget(null);
        }
    }

    /** How many other players are drawn (a display setting). */
    public static void setVisiblePlayerCount(int count) {
        visiblePlayers = count;
    }

    // ---------------------------------------------------------------- the player's steps

    /** Drops the step waiting for the one under way to end. */
    public static void resetMoves() {
        pendingStep = null;
    }

    /**
     * The player steps onto a tile (a neighbour of its own; its own tile only tells the server that
     * the walk ends there). A step asked for while one is under way waits for it.
     */
    public static void moveStep(int x, int y, boolean last) {
        core.Character me = player();
        if (me == null) {
            return;
        }
        if (me.getMoveState() != 0) {
            pendingStep = new int[]{x, y, last ? 1 : 0};
            return;
        }
        if (x != me.getX() || y != me.getY()) {
            if (!isFree(x, y)) {
                return;
            }
            me.setPosition(x, y);
            me.setMoveState(STEP_FRAMES);
        }
        if (link != null) {
            link.step(x, y, last);
        }
    }

    private static void step(int dx, int dy) {
        core.Character me = player();
        if (me == null) {
            return;
        }
        int x = me.getX() + dx, y = me.getY() + dy;
        if (dx != 0 && dy != 0 && (!isFree(me.getX() + dx, me.getY()) || !isFree(me.getX(), me.getY() + dy))) {
            return;
        }
        moveStep(x, y, true);
    }

    public static void stepUpLeft() {
        step(-1, -1);
    }

    public static void stepUp() {
        step(0, -1);
    }

    public static void stepUpRight() {
        step(1, -1);
    }

    public static void stepLeft() {
        step(-1, 0);
    }

    public static void stepRight() {
        step(1, 0);
    }

    public static void stepDownLeft() {
        step(-1, 1);
    }

    public static void stepDown() {
        step(0, 1);
    }

    public static void stepDownRight() {
        step(1, 1);
    }

    // ---------------------------------------------------------------- taps

    /** What taps on the map go to: the map, or null before the scene is loaded. */
    public static Object getTapTarget() {
        return map;
    }

    /**
     * A tap on the map at screen (x, y): on a node or player it targets it and tells the server, on
     * a free tile the player walks there. (-1, -1) drops the target and the waiting step.
     */
    public static void tapAt(int x, int y) {
        if (x < 0 || y < 0) {
            core.GameState.setTarget(null);
            resetMoves();
            return;
        }
        int t = tileSize();
        int tx = (x + viewX) / t, ty = (y + viewY) / t;
        for (int i = 0; i < people.size(); i++) {
            core.Character c = (core.Character) people.elementAt(i);
            if (c.getX() == tx && c.getY() == ty) {
                core.GameState.setTarget(c);
                if (link != null) {
                    link.tap(c.getId());
                }
                return;
            }
        }
        for (int i = 0; i < nodes.size(); i++) {
            core.Node n = (core.Node) nodes.elementAt(i);
            if (n.getX() == tx && n.getY() == ty) {
                core.GameState.setTarget(n);
                if (link != null) {
                    link.tap(n.getId());
                }
                return;
            }
        }
        if (isFree(tx, ty)) {
            LocationScreen.moveTo(LocationScreen.getCurrentLocation(), tx, ty);
        }
    }

    // ---------------------------------------------------------------- view

    /** Forgets the location's nodes and players and centres the view on the player. */
    public static void resetView() {
        nodes.removeAllElements();
        people.removeAllElements();
        pendingStep = null;
        core.GameState.setTarget(null);
        centre();
    }

    /** One frame: the step under way goes on (a waiting one starts), the view follows the player. */
    public static void updateView() {
        core.Character me = player();
        if (me != null && me.getMoveState() > 0) {
            me.setMoveState(me.getMoveState() - 1);
        }
        if (me != null && me.getMoveState() == 0 && pendingStep != null) {
            int[] step = pendingStep;
            pendingStep = null;
            moveStep(step[0], step[1], step[2] != 0);
        }
        centre();
    }

    private static void centre() {
        core.Character me = player();
        int t = tileSize();
        int w = BaseScreen.getWidth(), h = BaseScreen.getHeight();
        if (me == null) {
            viewX = viewY = 0;
            return;
        }
        viewX = me.getX() * t + t / 2 - w / 2;
        viewY = me.getY() * t + t / 2 - h / 2;
        if (map != null) {
            int mw = map[0].length * t, mh = map.length * t;
            viewX = mw <= w ? (mw - w) / 2 : Math.max(0, Math.min(viewX, mw - w));
            viewY = mh <= h ? (mh - h) / 2 : Math.max(0, Math.min(viewY, mh - h));
        }
    }

    /** Repaints the screen. */
    public static void refresh() {
        Navigator.repaint();
    }

    /** Draws the location: the tiles, the exits, the NPCs, the other players and the player. */
    public static void drawNodes() {
        int t = tileSize();
        if (map != null) {
            for (int y = 0; y < map.length; y++) {
                for (int x = 0; x < map[y].length; x++) {
                    int sx = x * t - viewX, sy = y * t - viewY;
                    if (sx > -t && sy > -t && sx < BaseScreen.getWidth() && sy < BaseScreen.getHeight()) {
                        Painter.fillRect(sx, sy, t, t, map[y][x] == 0 ? ((x + y) % 2 == 0 ? 0x4a7a3a : 0x467436) : 0x404040);
                    }
                }
            }
        }
        for (int i = 0; i < routes.length; i++) {
            if (routes[i] != null && routes[i].length >= 2) {
                Painter.drawRect(routes[i][0] * t - viewX + 1, routes[i][1] * t - viewY + 1, t - 3, t - 3, 0xffff60);
            }
        }
        Object target = core.GameState.getTarget();
        for (int i = 0; i < nodes.size(); i++) {
            core.Node n = (core.Node) nodes.elementAt(i);
            int sx = n.getX() * t + t / 2 - viewX, sy = n.getY() * t + t - viewY;
            if (n == target) {
                Painter.drawRect(sx - t / 2, sy - t, t - 1, t - 1, 0xff4040);
            }
            n.draw(sx, sy, t, true);
        }
        for (int i = 0; i < people.size() && i < visiblePlayers; i++) {
            core.Character c = (core.Character) people.elementAt(i);
            int sx = c.getX() * t + t / 2 - viewX, sy = c.getY() * t + t - viewY;
            if (c == target) {
                Painter.drawRect(sx - t / 2, sy - t, t - 1, t - 1, 0xff4040);
            }
            core.Character.draw(c.getContact(), sx, sy);
        }
        core.Character me = player();
        if (me != null) {
            core.Character.draw(me.getContact(), me.getX() * t + t / 2 - viewX, me.getY() * t + t - viewY);
        }
    }
}
