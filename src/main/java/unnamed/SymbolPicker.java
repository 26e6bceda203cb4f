/*
 * Lets the player pick one of Resources.symbols from a seven-column grid and inserts its code into
 * a MIDP TextBox. cursor is the index of the chosen symbol: arrow keys move it, wrapping within
 * rows and columns, and a tap sets it directly. The center key or fire appends "#" plus the index
 * to the box, shows the box again and closes this screen. The right key returns without changing
 * the box.
 */
package unnamed;

import core.Resources;
import javax.microedition.lcdui.TextBox;

public final class SymbolPicker extends BaseScreen {
    private int cursor;
    private TextBox textBox;
    /**
     * Screen rect, panel rect, and the first cell's origin with its 22 by 22 cell size.
     */
    private int[][] layout = new int[][] { new int[]{0, 0, 176, 208}, new int[]{6, 6, 164, 196}, new int[]{16, 16, 22, 22}};

    private SymbolPicker(TextBox box) {
        super(2);
        BaseScreen.setLayout(this.layout);
        this.textBox = box;
        // paint returns at the last symbol before it sets the keys, so they are set here too
        setSoftKeys(null, "Вставить", "Назад");
    }

    public static void show(TextBox box) {
        new SymbolPicker(box).open();
    }

    /** Shows this screen on its own layer (the same as Navigator.push(this)). */
    public void open() {
        Navigator.push(this);
    }

    public final void moveLeft() {
        if (this.cursor <= 0) {
            this.cursor = 0;
        } else if ((this.cursor % 7) - 1 < 0) {
            this.cursor = Math.min((this.cursor - (this.cursor % 7)) + 7 - 1, Resources.symbols.length - 1);
        } else {
            this.cursor--;
        }
    }

    public final void moveRight() {
        // At the last symbol, right does nothing, even mid-row. Otherwise column 6 wraps to column
        // 0 of its row, for example 13 to 7.
        if (this.cursor >= Resources.symbols.length - 1) {
            return;
        }
        if ((this.cursor % 7) + 1 >= 7) {
            this.cursor -= this.cursor % 7;
        } else {
            this.cursor++;
        }
    }

    public final void moveUp() {
        // The top row stays where it is.
        if (this.cursor - 7 >= 0) {
            this.cursor -= 7;
        }
    }

    public final void moveDown() {
        // When no symbol lies a row below, down wraps to the same column in the top row. For
        // example, cursor 15 with 20 symbols goes to 15 % 7 = 1.
        if (this.cursor + 7 >= Resources.symbols.length) {
            this.cursor %= 7;
        } else {
            this.cursor += 7;
        }
    }

    public final void onRightSoftKey() {
        Navigator.show(this.textBox);
        close();
    }

    public final void onCenterSoftKey() {
        // The inserted text is the index, not the symbol itself: cursor 12 gives "#12".
        String symbol = "#" + this.cursor;
        String text;
        if ((text = this.textBox.getString()) == null) {
            this.textBox.setString(symbol);
        } else if (this.textBox.getMaxSize() - text.length() >= symbol.length()) {
            this.textBox.setString(this.textBox.getString() + symbol);
        }
        Navigator.show(this.textBox);
        close();
    }

    public final void onFire() {
        onCenterSoftKey();
    }

    public final void paint() {
        BaseScreen.drawBackground(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
        BaseScreen.drawPanel(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);
        int index = 0;
        // symbols are laid out in a grid of 7 columns
        for (int y = this.layout[2][1]; y < this.layout[1][3]; y += this.layout[2][3]) {
            for (int x = this.layout[2][0]; x < this.layout[1][2]; x += this.layout[2][2]) {
                // Returns once every symbol is drawn, which skips the setSoftKeys at the end.
                if (index >= Resources.symbols.length) {
                    return;
                }
                if (index == this.cursor) {
                    if (Navigator.isCursorVisible()) {
                        BaseUtils.drawText(Resources.symbols[index], x, y + 1, 20);
                    } else {
                        BaseUtils.drawText(Resources.symbols[index], x, y - 1, 20);
                    }
                    // The cursor cell gets a two-colour bar under the symbol. The symbol itself
                    // shifts up or down by 1px depending on Navigator.isCursorVisible().
                    Painter.fillRect(x + 2, y + 18, 12, 4, 16777215);
                    Painter.fillRect(x + 3, y + 19, 10, 2, 6736896);
                } else {
                    BaseUtils.drawText(Resources.symbols[index], x, y, 20);
                }
                index++;
            }
        }
        setSoftKeys(null, "Вставить", "Назад");
    }

    public final void pointerPressed(int x, int y) {
        if (x >= this.layout[1][0] && x < this.layout[1][0] + this.layout[1][2] && y >= this.layout[1][1] && y < this.layout[1][1] + this.layout[1][3]) {
            // Maps the tap to a cell from the first cell's origin: (50, 45) gives column
            // (50-16)/22 = 1 and row (45-16)/22 = 1, so index 8. Taps in the 10-pixel margin left
            // of or above the first cell truncate to column or row 0.
            int index = ((x - this.layout[2][0]) / this.layout[2][2]) + (((y - this.layout[2][1]) / this.layout[2][3]) * 7);
            // A cell past the last symbol leaves the cursor unchanged, and the tap is still passed
            // to the soft key bar.
            if (index >= 0 && index < Resources.symbols.length) {
                this.cursor = index;
            }
        }
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
