package core;

import unnamed.Server;

/**
 * Builds the scene of a location: its tile map (map[y][x], 0 free, 1 blocked), large enough for
 * every exit of the location's routes, walled at the edges. Without map art every location is an
 * open field.
 */
public final class SceneManager {

    /** The smallest map side in tiles. */
    public static final int MIN_SIZE = 20;

    private static int loaded = -1;

    private SceneManager() {
    }

    /** Drops the scene (the location is changing). */
    public static void clear() {
        loaded = -1;
        Server.setMap(null);
    }

    /** Loads the scene of a location and hands its map to the world. */
    public static void load(int locationId) {
        int w = MIN_SIZE, h = MIN_SIZE;
        int[][] routes = Server.getRoutes();
        for (int i = 0; i < routes.length; i++) {
            if (routes[i] == null || routes[i].length < 2) {
                continue;
            }
            w = Math.max(w, routes[i][0] + 2);
            h = Math.max(h, routes[i][1] + 2);
        }
        core.Character me = unnamed.LocationScreen.getPlayer();
        if (me != null) {
            w = Math.max(w, me.getX() + 2);
            h = Math.max(h, me.getY() + 2);
        }
        byte[][] map = new byte[h][w];
        for (int x = 0; x < w; x++) {
            map[0][x] = 1;
            map[h - 1][x] = 1;
        }
        for (int y = 0; y < h; y++) {
            map[y][0] = 1;
            map[y][w - 1] = 1;
        }
        for (int i = 0; i < routes.length; i++) {
            if (routes[i] != null && routes[i].length >= 2 && routes[i][0] >= 0 && routes[i][1] >= 0) {
                map[routes[i][1]][routes[i][0]] = 0;
            }
        }
        loaded = locationId;
        Server.setMap(map);
    }

    /** The location whose scene is loaded, or -1. */
    public static int getLoaded() {
        return loaded;
    }
}
