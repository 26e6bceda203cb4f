package unnamed;

import javax.microedition.lcdui.Graphics;

import core.Resources;

/**
 * A line of game text (a name, a description line, a chat line). `Button` is the same text class
 * under another name. It draws itself with the frame's Painter.
 */
public class ChatLine {

    private final String text;

    public ChatLine(String text) {
        this.text = text == null ? "" : text;
    }

    public ChatLine(char[] text) {
        this(text == null ? "" : new String(text));
    }

    public String getText() {
        return this.text;
    }

    public char[] toChars() {
        return this.text.toCharArray();
    }

    /** The width of the text in the current font, in pixels. */
    public int getWidth() {
        return Painter.stringWidth(this.text);
    }

    /** Draws the text at an anchor (Painter's rules); outlined draws it light on a dark outline. */
    public void draw(int x, int y, int anchor, boolean outlined) {
        if (outlined) {
            drawText(this.text, x, y, anchor, 0xffffff, 0x000000);
        } else {
            drawText(this.text, x, y, anchor, 0x000000, 0x000000);
        }
    }

    private int height;

    /** Where "#n" at i that names a smiley (Resources.symbols[n], as SymbolPicker writes it) ends, or -1. */
    private static int symbolEnd(String text, int i) {
        int j = i + 1;
        while (text.charAt(i) == '#' && j < text.length() && j < i + 3 && Character.isDigit(text.charAt(j))) {
            j++;
        }
        return j > i + 1 && Integer.parseInt(text.substring(i + 1, j)) < Resources.symbols.length ? j : -1;
    }

    /** The width of text with each "#n" drawn as its smiley. */
    private static int width(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            int end = symbolEnd(text, i);
            if (end < 0) {
                w += Painter.stringWidth(text.substring(i, i + 1));
            } else {
                w += Resources.symbols[Integer.parseInt(text.substring(i + 1, end))].getWidth();
                i = end - 1;
            }
        }
        return w;
    }

    /** Draws text as Painter.drawText does, each "#n" that names a smiley as its picture (as SymbolPicker draws it). */
    public static void drawText(String text, int x, int y, int anchor, int color, int outline) {
        if (text.indexOf('#') < 0) {
            Painter.drawText(text, x, y, anchor, color, outline);
            return;
        }
        int left = (anchor & Graphics.LEFT) != 0 ? x : (anchor & Graphics.RIGHT) != 0 ? x - width(text) : x - width(text) / 2;
        int h = Painter.fontHeight();
        int mid = (anchor & Graphics.TOP) != 0 ? y + h / 2 : (anchor & Graphics.BOTTOM) != 0 ? y - h / 2
                : (anchor & Graphics.BASELINE) != 0 ? y - Painter.getFont().getBaselinePosition() + h / 2 : y;
        int start = 0;
        for (int i = 0; i <= text.length(); i++) {
            int end = i < text.length() ? symbolEnd(text, i) : -1;
            if (end > 0 || i == text.length()) {
                Painter.drawText(text.substring(start, i), left, mid, Graphics.LEFT, color, outline);
                left += Painter.stringWidth(text.substring(start, i));
            }
            if (end > 0) {
                Bitmap symbol = Resources.symbols[Integer.parseInt(text.substring(i + 1, end))];
                Painter.drawImage(symbol, left, mid - symbol.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                left += symbol.getWidth();
                start = end;
                i = end - 1;
            }
        }
    }

    /**
     * Draws the text wrapped to width w in the box (x, y, w, h), light on the dark boxes, starting
     * scroll lines down; outlined gives it a dark outline, centered centres each line. Returns true
     * when the last line is in view (nothing more to scroll to).
     */
    public boolean draw(int x, int y, int w, int h, int scroll, boolean outlined, boolean centered) {
        String[] lines = TextWrap.wrap(this.text, w);
        int lh = Painter.fontHeight();
        this.height = lines.length * lh;
        if (scroll < 0) {
            scroll = 0;
        }
        int shown = h / lh;
        int outline = outlined ? 0x000000 : 0xffffff;
        for (int i = 0; i < shown && scroll + i < lines.length; i++) {
            if (centered) {
                drawText(lines[scroll + i], x + w / 2, y + i * lh, 17, 0xffffff, outline);
            } else {
                drawText(lines[scroll + i], x, y + i * lh, 20, 0xffffff, outline);
            }
        }
        return scroll + shown >= lines.length;
    }

    /** The height of the text as last drawn wrapped (one line before that). */
    public int getHeight() {
        return this.height > 0 ? this.height : Painter.fontHeight();
    }

    /** True when the other line holds the same text (an id compared with an id). */
    public boolean matches(ChatLine other) {
        return other != null && this.text.equals(other.text);
    }

    /** True when the text equals the given characters. */
    public boolean matchesId(char[] id) {
        return id != null && this.text.equals(new String(id));
    }

    public boolean equals(Object o) {
        return o instanceof ChatLine && this.text.equals(((ChatLine) o).text);
    }

    public int hashCode() {
        return this.text.hashCode();
    }

    public String toString() {
        return this.text;
    }
}
