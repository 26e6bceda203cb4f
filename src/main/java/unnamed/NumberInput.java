package unnamed;

/**
 * A number entry box drawn over a screen: a title and a row of digits. Left and right pick a digit,
 * up and down change it; the value never goes above the maximum. A tap on a digit picks it, a tap on
 * the upper or lower half of the picked digit raises or lowers it. The digits are drawn in the style
 * given (a Font, or after an icon Bitmap, as TextDraw.drawNumber draws). It is a screen (layer 2) so
 * that screens can keep it in the same place as their other sub-panels (TradeMenu).
 */
public final class NumberInput extends BaseScreen {

    private final String title;
    private final Object style;
    private final int max;
    private final int[] digits;
    private int cursor;

    public NumberInput(String title, Object style, int max, int digitCount) {
        super(2);
        this.title = title;
        this.style = style;
        this.max = max < 0 ? 0 : max;
        this.digits = new int[digitCount < 1 ? 1 : digitCount];
        this.cursor = this.digits.length - 1;
    }

    /** The number entered. */
    public int getValue() {
        int v = 0;
        for (int i = 0; i < this.digits.length; i++) {
            v = v * 10 + this.digits[i];
        }
        return v > this.max ? this.max : v;
    }

    /** Sets the number shown (capped at the maximum). */
    public void setValue(int value) {
        if (value > this.max) {
            value = this.max;
        }
        for (int i = this.digits.length - 1; i >= 0; i--) {
            this.digits[i] = value % 10;
            value /= 10;
        }
    }

    private void clamp() {
        setValue(getValue());
    }

    // ---------------------------------------------------------------- layout

    private int cellWidth() {
        return Painter.stringWidth("0") + 6;
    }

    /** {x, y, w, h} of the box. */
    private int[] box() {
        int lh = Painter.fontHeight();
        int w = Math.max(this.digits.length * cellWidth() + 16, Painter.stringWidth(this.title == null ? "" : this.title) + 12);
        if (w > BaseScreen.getWidth() - 8) {
            w = BaseScreen.getWidth() - 8;
        }
        int h = lh * 2 + 20;
        return new int[]{(BaseScreen.getWidth() - w) / 2, (BaseScreen.getHeight() - h) / 2, w, h};
    }

    /** {x, y, w, h} of a digit cell. */
    private int[] cell(int i) {
        int[] panel = box();
        int cw = cellWidth();
        int left = panel[0] + (panel[2] - this.digits.length * cw) / 2;
        int lh = Painter.fontHeight();
        return new int[]{left + i * cw, panel[1] + lh + 10, cw - 2, lh + 4};
    }

    public void paint() {
        int[] panel = box();
        BaseScreen.drawPanel(panel[0], panel[1], panel[2], panel[3]);
        if (this.title != null) {
            Painter.drawText(this.title, panel[0] + panel[2] / 2, panel[1] + 4, 17, 0xffff00, 0);
        }
        if (this.style instanceof Bitmap) {
            Painter.drawImage((Bitmap) this.style, panel[0] + 3, cell(0)[1] + cell(0)[3] / 2, 6);
        }
        for (int i = 0; i < this.digits.length; i++) {
            int[] rect = cell(i);
            if (i == this.cursor) {
                BaseScreen.drawHighlightBox(rect[0], rect[1], rect[2], rect[3]);
            } else {
                BaseScreen.drawInputBox(rect[0], rect[1], rect[2], rect[3]);
            }
            TextDraw.drawNumber(this.digits[i], this.style instanceof Bitmap ? null : this.style, rect[0] + rect[2] / 2, rect[1] + rect[3] / 2, 3);
        }
    }

    public void moveLeft() {
        this.cursor = (this.cursor + this.digits.length - 1) % this.digits.length;
    }

    public void moveRight() {
        this.cursor = (this.cursor + 1) % this.digits.length;
    }

    public void moveUp() {
        this.digits[this.cursor] = (this.digits[this.cursor] + 1) % 10;
        clamp();
    }

    public void moveDown() {
        this.digits[this.cursor] = (this.digits[this.cursor] + 9) % 10;
        clamp();
    }

    public void onTouch(int x, int y) {
        for (int i = 0; i < this.digits.length; i++) {
            int[] rect = cell(i);
            if (x >= rect[0] && x < rect[0] + rect[2] && y >= rect[1] - 6 && y < rect[1] + rect[3] + 6) {
                if (i != this.cursor) {
                    this.cursor = i;
                } else if (y < rect[1] + rect[3] / 2) {
                    moveUp();
                } else {
                    moveDown();
                }
                return;
            }
        }
    }

    // ---------------------------------------------------------------- other names

    /** The same as onTouch. */
    public void pointerPressed(int x, int y) {
        onTouch(x, y);
    }
}
