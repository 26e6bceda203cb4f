/*
 * Shows a grid map of travel locations and lets the player move a cursor over it and travel.
 * mapGrid places location ids on a 7×7 grid, locationNames names each id, and routeLinks lists the
 * lines drawn between cells; all three are static. The cursor starts on the player's current
 * location and moves with keys or taps over non-empty cells only. The left soft key sends the
 * player to the selected location through LocationScreen and closes the map. Cell and node sizes
 * scale with the screen from a 176×220 layout.
 */
package unnamed;

import core.Resources;

public final class WorldMapScreen extends BaseScreen
{
    /**
     * Indexed by the ids stored in mapGrid; ids 7, 9, 10, 23, 24 and 26 to 28 have no grid cell,
     * so this screen never shows their names.
     */
    private static String[] locationNames = new String[] {
        "Столица", 
        "Деревня", 
        "Ветер путь (5-10лвл)", 
        "Cuiwei Обычный (10-15лвл)", 
        "Стон-Валли (15-20лвл)", 
        "Qingquan Обычный (20-25лвл)", 
        "Эхо полу пещеры (25-30лвл)", 
        "Эхо полу пещеры (30-35лвл)", 
        "слоем темной пещеры (60-65лвл)", 
        "Темный этаж пещеры (65-70лвл)", 
        "Три темные пещеры (70-75лвл)", 
        "Окленд Маунтин (50-55лвл)", 
        "Темная пыль бассейна (55-60лвл)", 
        "Туманный лес (35-40лвл)", 
        "Зимний Янгу (65-70лвл)", 
        "Frostwhisper равнины (80-85лвл)", 
        "Ледяная пещера (85-90лвл)", 
        "\"Подводный мир\" (90-95лвл)", 
        "Морская пещера (95-100лвл)", 
        "Трещины в земле (60-65лвл)", 
        "Забыли пустыни (70-75лвл)", 
        "Ghost Sentry (75-80лвл)", 
        "Дракон пещера слой(65-70лвл)", 
        "Дыхание полу пещеры (70-75лвл)", 
        "Длинные ставки интерес три отверстия (80-85лвл)", 
        "Qibo племени (40-45лвл)", 
        "Клан", 
        "Рынок", 
        "Стадион"
    };
    // Location index per grid cell, -1 for an empty cell
    private static int[][] mapGrid = new int[][] {
        { -1, -1, 1, 2, -1, -1, -1 }, 
        { -1, -1, 4, 0, -1, -1, -1 }, 
        { -1, -1, 6, 3, 25, -1, 16 }, 
        { -1, 12, 11, 5, 13, 14, 15 }, 
        { -1, -1, 8, 19, 22, -1, 17 }, 
        { -1, -1, -1, 20, 21, -1, 18 }, 
        { -1, -1, -1, -1, -1, -1, -1 }
    };
    // Each link: { fromColumn, fromRow, toColumn, toRow }
    private static int[][] routeLinks;
    private int cursorColumn;
    private int cursorRow;
    private int currentLocation;
    /**
     * Integer scaling: a 240-pixel-wide screen gives cellWidth 6000 / 176 = 34 and nodeWidth 2400
     * / 176 = 13. Each node sits at the top-left of its cell, and the rest of the cell is the gap
     * the route lines cross.
     */
    private int cellWidth = 25 * getWidth() / 176;
    private int cellHeight = 25 * getHeight() / 220;
    private int nodeWidth = 10 * getWidth() / 176;
    private int nodeHeight = 10 * getHeight() / 220;
    
    public WorldMapScreen()
    {
        super(2);
        this.currentLocation = LocationScreen.getCurrentLocation();
        // If the current location has no grid cell, the cursor keeps its default 0, 0, which is an
        // empty cell; travel and the highlight both ignore empty cells.
        for (int i = 0; i < mapGrid.length; ++i) {
            for (int j = 0; j < mapGrid[i].length; ++j) {
                if (mapGrid[i][j] == this.currentLocation) {
                    this.cursorColumn = j;
                    this.cursorRow = i;
                }
            }
        }
    }
    
    /**
     * Builds a fresh screen on each call, so the cursor starts on the current location again.
     */
    public static void show() {
        new WorldMapScreen().open();
    }

    /** Shows this screen on its own layer (the same as Navigator.push(this)). */
    public void open() {
        Navigator.push(this);
    }
    
    public final void moveLeft() {
        // Jumps over empty cells to the nearest filled one and leaves the cursor where it is when
        // there is none; the other three moves do the same along their row or column.
        for (int i = this.cursorColumn - 1; i >= 0; --i) {
            if (mapGrid[this.cursorRow][i] != -1) {
                this.cursorColumn = i;
                return;
            }
        }
    }
    
    public final void moveRight() {
        for (int i = this.cursorColumn + 1; i < mapGrid[this.cursorRow].length; ++i) {
            if (mapGrid[this.cursorRow][i] != -1) {
                this.cursorColumn = i;
                return;
            }
        }
    }
    
    public final void moveUp() {
        for (int i = this.cursorRow - 1; i >= 0; --i) {
            if (mapGrid[i][this.cursorColumn] != -1) {
                this.cursorRow = i;
                return;
            }
        }
    }
    
    public final void moveDown() {
        for (int i = this.cursorRow + 1; i < mapGrid.length; ++i) {
            if (mapGrid[i][this.cursorColumn] != -1) {
                this.cursorRow = i;
                return;
            }
        }
    }
    
    public final void onLeftSoftKey() {
        // Selecting the current location does nothing.
        if (mapGrid[this.cursorRow][this.cursorColumn] >= 0 && mapGrid[this.cursorRow][this.cursorColumn] != this.currentLocation) {
            LocationScreen.moveTo(mapGrid[this.cursorRow][this.cursorColumn], -1, -1);
            this.close();
        }
    }
    
    public final void onRightSoftKey() {
        this.close();
    }
    
    public final void paint() {
        TextDraw.fillRect(0, 0, getWidth(), getHeight(), 0);
        // n is the height of the name panel at the bottom, one sixth of the screen width, and the
        // fill covers the soft key bar below it too.
        final int n = getWidth() / 6;
        fillRect(0, getHeight() - n - getSoftKeySize(), getWidth(), n + getSoftKeySize());
        drawFrame(6, getHeight() - n + 6 - getSoftKeySize(), getWidth() - 12, n - 12);
        this.setSoftKeys("Идти к...", null, "Назад");
        for (int i = 0; i < mapGrid.length; ++i) {
            for (int j = 0; j < mapGrid[i].length; ++j) {
                if (mapGrid[i][j] != -1) {
                    TextDraw.drawCell(j * this.cellWidth, i * this.cellHeight, this.nodeWidth, this.nodeHeight, 1, 3381504, 16776960);
                    if (mapGrid[i][j] == this.currentLocation) {
                        TextDraw.drawImage(Resources.avatarIcons[App.getPlayer().getIconIndex()], j * this.cellWidth + this.nodeWidth / 2, i * this.cellHeight + this.nodeHeight / 2, 3);
                    }
                    if (this.cursorColumn == j && this.cursorRow == i) {
                        drawHighlight(j * this.cellWidth, i * this.cellHeight, this.nodeWidth, this.nodeHeight);
                        // Only the cursor's cell prints its name, centered in the bottom panel.
                        TextDraw.drawText(locationNames[mapGrid[i][j]], getWidth() / 2, getHeight() - n / 2 - getSoftKeySize(), 3, 16777215, 0);
                    }
                }
            }
        }
        for (int k = 0; k < routeLinks.length; ++k) {
            // dx < 0 means the end cell is to the right, and dy < 0 means it is below.
            final int dx = routeLinks[k][0] - routeLinks[k][2];
            final int dy = routeLinks[k][1] - routeLinks[k][3];
            // Each case joins the facing edges or corners of the two nodes. Example: link {2, 0,
            // 3, 0} has dx = -1 and dy = 0, so the line runs from the middle of node (2, 0)'s
            // right edge to the middle of node (3, 0)'s left edge. Link {2, 2, 3, 3} takes the dx
            // < 0, dy < 0 case and joins the first node's bottom-right corner to the second's
            // top-left.
            if (dx < 0 && dy == 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth + this.nodeWidth, routeLinks[k][1] * this.cellHeight + this.nodeHeight / 2, routeLinks[k][2] * this.cellWidth, routeLinks[k][3] * this.cellHeight + this.nodeHeight / 2, 16776960);
            }
            else if (dx > 0 && dy == 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth, routeLinks[k][1] * this.cellHeight + this.nodeHeight / 2, routeLinks[k][2] * this.cellWidth + this.nodeWidth, routeLinks[k][3] * this.cellHeight + this.nodeHeight / 2, 16776960);
            }
            else if (dx == 0 && dy < 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth + this.nodeWidth / 2, routeLinks[k][1] * this.cellHeight + this.nodeHeight, routeLinks[k][2] * this.cellWidth + this.nodeWidth / 2, routeLinks[k][3] * this.cellHeight, 16776960);
            }
            else if (dx == 0 && dy > 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth + this.nodeWidth / 2, routeLinks[k][1] * this.cellHeight, routeLinks[k][2] * this.cellWidth + this.nodeWidth / 2, routeLinks[k][3] * this.cellHeight + this.nodeHeight, 16776960);
            }
            else if (dx < 0 && dy < 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth + this.nodeWidth, routeLinks[k][1] * this.cellHeight + this.nodeHeight, routeLinks[k][2] * this.cellWidth, routeLinks[k][3] * this.cellHeight, 16776960);
            }
            else if (dx < 0 && dy > 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth + this.nodeWidth, routeLinks[k][1] * this.cellHeight, routeLinks[k][2] * this.cellWidth, routeLinks[k][3] * this.cellHeight + this.nodeHeight, 16776960);
            }
            else if (dx > 0 && dy < 0) {
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth, routeLinks[k][1] * this.cellHeight + this.nodeHeight, routeLinks[k][2] * this.cellWidth + this.nodeWidth, routeLinks[k][3] * this.cellHeight, 16776960);
            }
            else {
                // The remaining drawn case is dx > 0 and dy > 0; a link whose two ends are the
                // same cell is skipped.
                if (dx <= 0 || dy <= 0) {
                    continue;
                }
                TextDraw.drawLine(routeLinks[k][0] * this.cellWidth, routeLinks[k][1] * this.cellHeight, routeLinks[k][2] * this.cellWidth + this.nodeWidth, routeLinks[k][3] * this.cellHeight + this.nodeHeight, 16776960);
            }
        }
    }
    
    public final void onIdle() {
    }
    
    public final void pointerPressed(final int n, final int n2) {
        // A tap on the soft key bar is handled there and goes no further.
        if (this.handleSoftKeyTap(n, n2)) {
            return;
        }
        // Plain division maps pixels to a cell: with cells 34 pixels square, a tap at (80, 40)
        // picks column 2, row 1, which holds location 4. Taps off the grid or on an empty cell
        // leave the cursor unchanged.
        final int column = n / this.cellWidth;
        final int row = n2 / this.cellHeight;
        if (column >= 0 && column < mapGrid[0].length && row >= 0 && row < mapGrid.length && mapGrid[row][column] >= 0) {
            this.cursorColumn = column;
            this.cursorRow = row;
        }
    }
    
    static {
        // The links are only drawn: movement and travel never read them, so any filled cell can be
        // reached whether or not a link leads to it.
        routeLinks = new int[][] { { 2, 0, 3, 0 }, { 3, 0, 3, 1 }, { 3, 1, 3, 2 }, { 2, 1, 3, 2 }, { 2, 2, 3, 3 }, { 1, 3, 2, 3 }, { 2, 3, 3, 3 }, { 3, 3, 4, 3 }, { 4, 3, 5, 3 }, { 5, 3, 6, 3 }, { 6, 2, 6, 3 }, { 6, 3, 6, 4 }, { 6, 4, 6, 5 }, { 3, 3, 3, 4 }, { 3, 4, 3, 5 }, { 4, 2, 4, 3 }, { 3, 5, 4, 5 }, { 2, 3, 2, 4 }, { 2, 3, 2, 4 }, { 3, 4, 4, 4 }, { 3, 2, 3, 3 } };
    }
}
