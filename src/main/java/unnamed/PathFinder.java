package unnamed;

/**
 * Shortest paths, breadth first. Statically over a graph of locations (each row lists a location's
 * neighbours); as an instance over the tiles of a location map (map[y][x], 0 = walkable), stepping
 * in 8 directions without cutting a blocked corner.
 */
public final class PathFinder {

    private static final int[] DX = {0, 1, 0, -1, 1, 1, -1, -1};
    private static final int[] DY = {-1, 0, 1, 0, -1, 1, 1, -1};

    private final byte[][] map;

    public PathFinder(byte[][] map) {
        this.map = map;
    }

    /**
     * The locations to pass through from one location to another, without the start and ending with
     * the destination (empty when they are the same), or null when there is no way.
     */
    public static int[] findPath(int[][] adjacency, int from, int to) {
        int n = adjacency.length;
        if (from < 0 || from >= n || to < 0 || to >= n) {
            return null;
        }
        if (from == to) {
            return new int[0];
        }
        int[] prev = new int[n];
        for (int i = 0; i < n; i++) {
            prev[i] = -1;
        }
        prev[from] = from;
        int[] queue = new int[n];
        int head = 0, tail = 0;
        queue[tail++] = from;
        while (head < tail && prev[to] < 0) {
            int cur = queue[head++];
            for (int k = 0; k < adjacency[cur].length; k++) {
                int next = adjacency[cur][k];
                if (next >= 0 && next < n && prev[next] < 0) {
                    prev[next] = cur;
                    queue[tail++] = next;
                }
            }
        }
        if (prev[to] < 0) {
            return null;
        }
        int len = 0;
        for (int c = to; c != from; c = prev[c]) {
            len++;
        }
        int[] path = new int[len];
        for (int c = to; c != from; c = prev[c]) {
            path[--len] = c;
        }
        return path;
    }

    public boolean isFree(int x, int y) {
        return this.map != null && y >= 0 && y < this.map.length && x >= 0 && x < this.map[y].length
                && this.map[y][x] == 0;
    }

    /**
     * The tiles from (x0, y0) to (x1, y1) as x,y pairs, without the start and ending with the
     * destination (empty when they are the same), or null when it cannot be reached.
     */
    public int[] findPath(int x0, int y0, int x1, int y1) {
        if (x0 == x1 && y0 == y1) {
            return new int[0];
        }
        if (!isFree(x1, y1) || this.map == null || y0 < 0 || y0 >= this.map.length || x0 < 0
                || x0 >= this.map[y0].length) {
            return null;
        }
        int h = this.map.length;
        int w = this.map[0].length;
        int[] prev = new int[w * h];
        for (int i = 0; i < prev.length; i++) {
            prev[i] = -1;
        }
        int start = y0 * w + x0;
        int goal = y1 * w + x1;
        prev[start] = start;
        int[] queue = new int[w * h];
        int head = 0, tail = 0;
        queue[tail++] = start;
        while (head < tail && prev[goal] < 0) {
            int cur = queue[head++];
            int cx = cur % w, cy = cur / w;
            for (int d = 0; d < 8; d++) {
                int nx = cx + DX[d], ny = cy + DY[d];
                if (!isFree(nx, ny) || nx >= w || prev[ny * w + nx] >= 0) {
                    continue;
                }
                if (d >= 4 && (!isFree(cx + DX[d], cy) || !isFree(cx, cy + DY[d]))) {
                    continue;
                }
                prev[ny * w + nx] = cur;
                queue[tail++] = ny * w + nx;
            }
        }
        if (prev[goal] < 0) {
            return null;
        }
        int len = 0;
        for (int c = goal; c != start; c = prev[c]) {
            len++;
        }
        int[] path = new int[len * 2];
        for (int c = goal; c != start; c = prev[c]) {
            len--;
            path[len * 2] = c % w;
            path[len * 2 + 1] = c / w;
        }
        return path;
    }
}
