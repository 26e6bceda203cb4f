package unnamed;

/** Another name of Navigator's input helpers: a second tap on a selected cell presses fire. */
public final class ClickSound {

    private ClickSound() {
    }

    /** The same as Navigator.selectCurrent(). */
    public static void play() {
        Navigator.selectCurrent();
    }

    /** The same as Navigator.selectCurrent(). */
    public static void pressFire() {
        Navigator.selectCurrent();
    }

    /** Shows a screen on its own layer; the same as Navigator.push. */
    public static void show(BaseScreen screen) {
        Navigator.push(screen);
    }

    /** The same as Navigator.repaint(). */
    public static void repaint() {
        Navigator.repaint();
    }

    /** The blink phase of cursors and arrows; the same as Navigator.isCursorVisible(). */
    public static boolean isBlinkPhase() {
        return Navigator.isCursorVisible();
    }

    /** Acts as the left key on the screen on top (a tap on the left half of a selected value). */
    public static void playLow() {
        Navigator.press(Navigator.KEY_LEFT);
    }

    /** Acts as the right key on the screen on top (a tap on the right half of a selected value). */
    public static void playHigh() {
        Navigator.press(Navigator.KEY_RIGHT);
    }
}
