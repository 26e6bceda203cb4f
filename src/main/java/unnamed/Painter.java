package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws on the frame being painted. Text anchors follow lcdui's bits, except that an anchor without
 * TOP, BOTTOM or BASELINE is centred vertically and one without LEFT or RIGHT is centred
 * horizontally (3 is the centre, 5 the left edge at mid height).
 */
public final class Painter {

    private static Graphics g;
    private static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    private Painter() {
    }

    static void setGraphics(Graphics graphics) {
        g = graphics;
        g.setFont(font);
    }

    public static Graphics getGraphics() {
        return g;
    }

    public static void setFont(Font f) {
        font = f;
        if (g != null) {
            g.setFont(f);
        }
    }

    public static Font getFont() {
        return font;
    }

    public static int fontHeight() {
        return font.getHeight();
    }

    public static int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public static void setClip(int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
    }

    public static void resetClip() {
        g.setClip(0, 0, BaseScreen.getWidth(), BaseScreen.getHeight());
    }

    public static void fillRect(int x, int y, int w, int h, int color) {
        g.setColor(color & 0xffffff);
        g.fillRect(x, y, w, h);
    }

    public static void drawRect(int x, int y, int w, int h, int color) {
        g.setColor(color & 0xffffff);
        g.drawRect(x, y, w, h);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        g.setColor(color & 0xffffff);
        g.drawLine(x1, y1, x2, y2);
    }

    public static void drawImage(Bitmap image, int x, int y, int anchor) {
        g.drawImage(image.getImage(), x, y, anchor);
    }

    /** Draws part of an image; the transform is lcdui Sprite's. */
    public static void drawRegion(Bitmap image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (w <= 0 || h <= 0) {
            return;
        }
        g.drawRegion(image.getImage(), sx, sy, w, h, transform, x, y, anchor);
    }

    /** Draws text at an anchor, with a one-pixel outline in the second colour unless both are equal. */
    public static void drawText(String text, int x, int y, int anchor, int color, int outline) {
        if (text == null) {
            return;
        }
        int w = font.stringWidth(text);
        int h = font.getHeight();
        int left;
        if ((anchor & Graphics.LEFT) != 0) {
            left = x;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            left = x - w;
        } else {
            left = x - w / 2;
        }
        int top;
        if ((anchor & Graphics.TOP) != 0) {
            top = y;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            top = y - h;
        } else if ((anchor & Graphics.BASELINE) != 0) {
            top = y - font.getBaselinePosition();
        } else {
            top = y - h / 2;
        }
        g.setFont(font);
        if ((outline & 0xffffff) != (color & 0xffffff)) {
            g.setColor(outline & 0xffffff);
            g.drawString(text, left - 1, top, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, left + 1, top, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, left, top - 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(text, left, top + 1, Graphics.TOP | Graphics.LEFT);
        }
        g.setColor(color & 0xffffff);
        g.drawString(text, left, top, Graphics.TOP | Graphics.LEFT);
    }

    /** Ends the frame's drawing: the clip is reset. */
    public static void flush() {
        resetClip();
    }
}
