package unnamed;

/** Short forms of Painter's calls for chat text: white text without an outline, and a smiley's picture. */
public final class BaseUtils {

    private BaseUtils() {
    }

    /** Text in white without an outline. */
    public static void drawText(String text, int x, int y, int anchor) {
        Painter.drawText(text, x, y, anchor, 0xffffff, 0xffffff);
    }

    /** An image (a chat smiley) at an anchor; the same as Painter.drawImage. */
    public static void drawText(Bitmap image, int x, int y, int anchor) {
        if (image != null) {
            Painter.drawImage(image, x, y, anchor);
        }
    }
}
