package unnamed;

/**
 * One step of a tutorial. It draws a hint over the real menu each frame and ends on the key it asks
 * for. GameScreen and TutorialScreen run the steps: each frame they call update(), which returns false
 * once the step is done, and they hand each key and tap to the step's hooks.
 */
public abstract class MenuScreen {

    /** Draws the step; false when it is finished. */
    public boolean update() {
        return false;
    }

    public void scrollUp() {
    }

    public void scrollDown() {
    }

    public void scrollLeft() {
    }

    public void scrollRight() {
    }

    /** The left soft key. */
    public void confirm() {
    }

    /** The fire key. */
    public void onAction() {
    }

    /** The right soft key. */
    public void onEnter() {
    }

    /** A tap; the driver screen is handed in. */
    public void onClick(int x, int y, BaseScreen parent) {
    }
}
