package unnamed;

import javax.microedition.lcdui.Font;

/**
 * Static text, number and shape drawing on the frame being painted (through Painter). Anchors are
 * lcdui bits as Painter reads them. Numbers are drawn with a Font, or after an icon (a Bitmap) when
 * the style handed in is an image. Glyph indexes name the few symbols the screens draw alone.
 */
public final class TextDraw {

    /** Symbols by glyph index: 5/6 are the side arrows, 14 the slash, 15 the percent sign. */
    private static final String[] GLYPHS = {"+", "-", ":", ".", "x", "<", ">", "^", "v", "*", "(", ")", "=", "#",
            "/", "%"};

    private TextDraw() {
    }

    /** The symbol of a glyph index, or "" when there is none. */
    public static String glyph(int index) {
        return index >= 0 && index < GLYPHS.length ? GLYPHS[index] : "";
    }

    // ---------------------------------------------------------------- text

    /** Text at an anchor in a colour with an outline colour (no outline when both are equal). */
    public static void drawText(String text, int x, int y, int anchor, int color, int outline) {
        Painter.drawText(text, x, y, anchor, color, outline);
    }

    public static void drawText(String text, int x, int y, int anchor, int color) {
        Painter.drawText(text, x, y, anchor, color, color);
    }

    public static void draw(String text, int x, int y, int anchor, int color, int outline) {
        drawText(text, x, y, anchor, color, outline);
    }

    public static void drawString(String text, int x, int y, int anchor, int color, int outline) {
        drawText(text, x, y, anchor, color, outline);
    }

    public static void drawString(String text, int x, int y, int anchor, int color) {
        drawText(text, x, y, anchor, color);
    }

    public static void drawBorderedString(String text, int x, int y, int anchor, int color, int outline) {
        drawText(text, x, y, anchor, color, outline);
    }

    public static void drawShadowString(String text, int x, int y, int anchor, int color, int outline) {
        drawText(text, x, y, anchor, color, outline);
    }

    public static void drawOutlinedText(String text, int x, int y, int anchor, int color, int outline) {
        drawText(text, x, y, anchor, color, outline);
    }

    /** Text in a given font, white with a black outline; the painter's font is restored after. */
    public static void drawWithFont(String text, Font font, int x, int y, int anchor) {
        Font old = Painter.getFont();
        if (font != null) {
            Painter.setFont(font);
        }
        Painter.drawText(text, x, y, anchor, 0xffffff, 0);
        Painter.setFont(old);
    }

    public static void drawWithFont(int value, Font font, int x, int y, int anchor) {
        drawWithFont(String.valueOf(value), font, x, y, anchor);
    }

    public static void draw(String text, Font font, int x, int y, int anchor) {
        drawWithFont(text, font, x, y, anchor);
    }

    public static void draw(int value, Font font, int x, int y, int anchor) {
        drawWithFont(String.valueOf(value), font, x, y, anchor);
    }

    /** A decimal "whole.fraction", the fraction padded to the given number of digits. */
    public static void draw(int whole, int digits, int fraction, Font font, int x, int y, int anchor) {
        String fractionText = String.valueOf(fraction < 0 ? -fraction : fraction);
        while (fractionText.length() < digits) {
            fractionText = "0" + fractionText;
        }
        drawWithFont(whole + "." + fractionText, font, x, y, anchor);
    }

    /** One glyph in a font (the side arrows 5 and 6 beside a selected row). */
    public static void drawFontText(Font font, int x, int y, int anchor, int glyph) {
        drawWithFont(glyph(glyph), font, x, y, anchor);
    }

    // ---------------------------------------------------------------- numbers

    /** A number in a font, or after an icon when the style is a Bitmap. */
    public static void drawNumber(int value, Object style, int x, int y, int anchor) {
        drawNumber(value, style, x, y, anchor, -1);
    }

    /** A number followed by a glyph (-1 for none): 14 gives "12/", 15 gives "40%". */
    public static void drawNumber(int value, Object style, int x, int y, int anchor, int suffixGlyph) {
        String text = String.valueOf(value) + glyph(suffixGlyph);
        if (style instanceof Bitmap) {
            Bitmap icon = (Bitmap) style;
            int w = icon.getWidth() + 2 + Painter.stringWidth(text);
            int left = (anchor & 4) != 0 ? x : (anchor & 8) != 0 ? x - w : x - w / 2;
            Painter.drawImage(icon, left, y, 6);
            Painter.drawText(text, left + icon.getWidth() + 2, y, 4 | (anchor & 0x32), 0xffffff, 0);
        } else {
            drawWithFont(text, style instanceof Font ? (Font) style : null, x, y, anchor);
        }
    }

    public static void drawNumberWithSuffix(int value, Object style, int x, int y, int anchor, int suffixGlyph) {
        drawNumber(value, style, x, y, anchor, suffixGlyph);
    }

    // ---------------------------------------------------------------- metrics and fonts

    public static int getLineHeight() {
        return Painter.fontHeight();
    }

    public static int lineHeight() {
        return getLineHeight();
    }

    public static void setFont(Font font) {
        Painter.setFont(font);
    }

    // ---------------------------------------------------------------- shapes and images

    public static void fillRect(int x, int y, int w, int h, int color) {
        Painter.fillRect(x, y, w, h, color);
    }

    public static void drawLine(int x1, int y1, int x2, int y2, int color) {
        Painter.drawLine(x1, y1, x2, y2, color);
    }

    /** A filled box with a border of the given width. */
    public static void drawCell(int x, int y, int w, int h, int border, int fill, int borderColor) {
        Painter.fillRect(x, y, w, h, borderColor);
        Painter.fillRect(x + border, y + border, w - 2 * border, h - 2 * border, fill);
    }

    public static void drawBlock(int x, int y, int w, int h, int border, int fill, int borderColor) {
        drawCell(x, y, w, h, border, fill, borderColor);
    }

    public static void drawImage(Bitmap image, int x, int y, int anchor) {
        if (image != null) {
            Painter.drawImage(image, x, y, anchor);
        }
    }

    /** Draws a loaded sprite's picture by the anchor, or a mark's text with its bottom centre at (x, y). */
    public static void drawImage(Sprite sprite, int x, int y, int anchor) {
        if (sprite == null) {
            return;
        }
        if (sprite.getImage() != null) {
            Painter.drawImage(sprite.getImage(), x, y, anchor);
        } else {
            sprite.draw(x, y);
        }
    }

    public static void drawIcon(Bitmap image, int x, int y, int anchor) {
        drawImage(image, x, y, anchor);
    }

    public static void draw(Bitmap image, int x, int y, int anchor) {
        drawImage(image, x, y, anchor);
    }

    public static void drawRegion(Bitmap image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
        if (image != null) {
            Painter.drawRegion(image, sx, sy, w, h, transform, x, y, anchor);
        }
    }

    public static void setClip(int x, int y, int w, int h) {
        Painter.setClip(x, y, w, h);
    }

    public static void resetClip() {
        Painter.resetClip();
    }
}
