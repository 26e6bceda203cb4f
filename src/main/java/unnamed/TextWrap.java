/*
 * Greedy word wrap: each pass grows a line one character at a time while it fits the width, then
 * steps back to the last space, stops at a newline or forces one character. Empty or null text
 * gives one empty line.
 */
package unnamed;

import java.util.Vector;

/** Breaks text into lines that fit a width in the current font. */
public final class TextWrap {

    private TextWrap() {
    }

    public static String[] wrap(String text, int width) {
        Vector lines = new Vector();
        if (text == null) {
            text = "";
        }
        int start = 0;
        while (start < text.length()) {
            int end = start;
            int lastSpace = -1;
            while (end < text.length() && text.charAt(end) != '\n'
                    && Painter.stringWidth(text.substring(start, end + 1)) <= width) {
                if (text.charAt(end) == ' ') {
                    lastSpace = end;
                }
                end++;
            }
            // The line stopped on an over-wide character, so it breaks at the last space after its
            // start. The space is then skipped below.
            if (end < text.length() && text.charAt(end) != '\n' && lastSpace > start) {
                end = lastSpace;
            }
            // Even a single character wider than the width is taken, so start always advances.
            if (end == start && text.charAt(end) != '\n') {
                end++;
            }
            lines.addElement(text.substring(start, end));
            start = end < text.length() && (text.charAt(end) == '\n' || text.charAt(end) == ' ') ? end + 1 : end;
        }
        if (lines.isEmpty()) {
            lines.addElement("");
        }
        String[] out = new String[lines.size()];
        lines.copyInto(out);
        return out;
    }
}
