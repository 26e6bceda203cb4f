package unnamed;

/** Another name of Painter's text and fill calls, as some screens call them. */
public final class BaseUtils {

    private BaseUtils() {
    }

    /** The same as Painter.drawText. */
    public static void drawText(String text, int x, int y, int anchor, int color, int outline) {
        Painter.drawText(text, x, y, anchor, color, outline);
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

    /** The same as Painter.fillRect. */
    public static void fillRect(int x, int y, int w, int h, int color) {
        Painter.fillRect(x, y, w, h, color);
    }

    /** The same as Painter.fontHeight. */
    public static int getFontHeight() {
        return Painter.fontHeight();
    }
}
