package core;

import unnamed.BaseScreen;

/**
 * Fixed screen positions of the game's views, scaled from the 176x220 design to the screen when the
 * class is first used.
 */
public final class Layout {

    /**
     * The battle slots {x, y}: the centre of the unit drawn there. Slots 0-7 are the opposing side
     * (two rows at the top, 0-3 behind 4-7), slots 8-15 the own side (8-11 in front of 12-15).
     */
    public static final int[][] positions = new int[16][];

    /** The height of a line of the normal font. */
    public static int lineHeight = unnamed.Painter.fontHeight();

    /** The height of a hero figure (core.Character.draw draws it with its feet at the given point). */
    public static int spriteHeight = 48 * BaseScreen.getHeight() / BaseScreen.DESIGN_HEIGHT;

    /** A design x (176 wide) on this screen. */
    private static int sx(int x) {
        return x * BaseScreen.getWidth() / BaseScreen.DESIGN_WIDTH;
    }

    /** A design y (220 high) on this screen. */
    private static int sy(int y) {
        return y * BaseScreen.getHeight() / BaseScreen.DESIGN_HEIGHT;
    }

    /*
     * The location view's status panel (top left): the class icon, the HP, MP and experience bars
     * beside it, the level under the icon. The target's copy of the panel sits targetOffset to the
     * right. The coordinates are at the top right, two lines, coordRightInset from the edge.
     */
    public static int classIconX = sx(2), classIconY = sy(3);
    public static int hpBarX = sx(20), hpBarY = sy(4), hpBarWidth = sx(60), hpBarHeight = 6;
    public static int mpBarX = sx(20), mpBarY = sy(12), mpBarWidth = sx(60), mpBarHeight = 5;
    public static int expBarX = sx(20), expBarY = sy(19), expBarWidth = sx(60), expBarHeight = 3;
    public static int levelX = sx(10), levelY = sy(24);
    public static int targetOffset = sx(88);
    public static int coordRightInset = sx(20), coordSecondLineY = sy(11);

    static {
        for (int i = 0; i < 16; i++) {
            int row = i / 4;
            int col = i % 4;
            int x = 28 + col * 40 + (row % 2 == 1 ? 8 : 0);
            int y = 34 + row * 36;
            positions[i] = new int[]{x * BaseScreen.getWidth() / BaseScreen.DESIGN_WIDTH,
                    y * BaseScreen.getHeight() / BaseScreen.DESIGN_HEIGHT};
        }
    }

    private Layout() {
    }
}
