/*
 * Shows modal messages on layer 8, pushed through Navigator. An Alerts instance closes on any key,
 * soft key or tap. Choice adds a column of options: rects() computes the layout used both for
 * painting and for tap hits, and onFire closes the dialog, then reports the selected index to the
 * listener. current() reports the text only when the layer-8 screen is a plain Alerts, so it
 * returns null while a Choice is showing.
 */
package unnamed;

/** A modal message over every screen; any key or tap closes it. */
public final class Alerts extends BaseScreen {

    /** Over every layer, the tutorials' (7) too. */
    public static final int LAYER = 8;

    private final String text;

    private Alerts(String text) {
        super(LAYER);
        this.text = text;
        // Only the middle soft key is labelled, but every soft-key handler below closes the
        // message.
        setSoftKeys(null, "OK", null);
    }

    /** Shows a message. */
    public static void show(String text) {
        Navigator.push(new Alerts(text));
    }

    /** The message shown now, or null. */
    public static String current() {
        BaseScreen screen = Navigator.getScreen(LAYER);
        return screen instanceof Alerts ? ((Alerts) screen).text : null;
    }

    public void paint() {
        int w = getWidth() - 16;
        // The text wraps 4 pixels inside each side of the panel; the 12 extra pixels give 6 above
        // and 6 below the text, so 3 lines at font height 12 make h = 48.
        String[] lines = TextWrap.wrap(this.text, w - 8);
        int h = lines.length * Painter.fontHeight() + 12;
        int x = 8;
        // Centred on the full screen height, while Choice leaves out the soft-key bar.
        int y = (getHeight() - h) / 2;
        drawPanel(x, y, w, h);
        for (int i = 0; i < lines.length; i++) {
            Painter.drawText(lines[i], x + w / 2, y + 6 + i * Painter.fontHeight(), 17, 0xffffff, 0);
        }
    }

    public void onFire() {
        close();
    }

    public void onLeftSoftKey() {
        close();
    }

    public void onCenterSoftKey() {
        close();
    }

    public void onRightSoftKey() {
        close();
    }

    public void pointerPressed(int x, int y) {
        close();
    }
    // ---------------------------------------------------------------- choice dialogs

    /** Shows a message with options; the index chosen goes to listener.onMenuItem. */
    public static void show(String text, String[] options, MenuListener listener) {
        Navigator.push(new Choice(text, options, listener));
    }

    /** The same as show(String, String[], MenuListener), with text lines. */
    public static void show(ChatLine text, ChatLine[] options, MenuListener listener) {
        // Null options give an empty label array; String.valueOf turns a null element or null text
        // into the string "null".
        String[] labels = new String[options == null ? 0 : options.length];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(options[i]);
        }
        show(String.valueOf(text), labels, listener);
    }

    /**
     * A message with a column of options (layer 8). Up/down pick, fire or the left/middle soft key
     * chooses, the right soft key closes without choosing; a tap on an option picks it, a second tap
     * chooses it.
     */
    public static final class Choice extends BaseScreen {

        private final String text;
        private final String[] options;
        private final MenuListener listener;
        private int selected;

        Choice(String text, String[] options, MenuListener listener) {
            super(LAYER);
            this.text = text;
            this.options = options == null ? new String[0] : options;
            this.listener = listener;
            setSoftKeys("OK", null, "Назад");
        }

        public int getSelectedIndex() {
            return this.selected;
        }

        private int rowHeight() {
            return Painter.fontHeight() + 4;
        }

        /** {x, y, w, h} of the dialog, then one rect per option. */
        private int[][] rects() {
            int w = getWidth() - 16;
            String[] lines = TextWrap.wrap(this.text, w - 8);
            int textH = lines.length * Painter.fontHeight();
            // Height is the wrapped text plus 12 pixels of padding, one row per option and 4
            // pixels below the last row; for 2 text lines at font 12 and 3 options at rowHeight
            // 16, h = 24 + 12 + 48 + 4 = 88.
            int h = textH + 12 + this.options.length * rowHeight() + 4;
            int x = 8;
            // Centred in the space above the soft-key bar, so the options stay clear of it.
            int y = (getHeight() - getSoftKeySize() - h) / 2;
            int[][] r = new int[this.options.length + 1][];
            r[0] = new int[]{x, y, w, h};
            for (int i = 0; i < this.options.length; i++) {
                // Option rows start 10 pixels below the text top, inset 4 pixels on each side of
                // the panel.
                r[i + 1] = new int[]{x + 4, y + textH + 10 + i * rowHeight(), w - 8, rowHeight()};
            }
            return r;
        }

        public void paint() {
            int[][] r = rects();
            drawPanel(r[0][0], r[0][1], r[0][2], r[0][3]);
            String[] lines = TextWrap.wrap(this.text, r[0][2] - 8);
            for (int i = 0; i < lines.length; i++) {
                Painter.drawText(lines[i], r[0][0] + r[0][2] / 2, r[0][1] + 6 + i * Painter.fontHeight(), 17, 0xffffff, 0);
            }
            for (int i = 0; i < this.options.length; i++) {
                int[] rect = r[i + 1];
                if (i == this.selected) {
                    drawHighlightBox(rect[0], rect[1], rect[2], rect[3]);
                } else {
                    drawButtonBox(rect[0], rect[1], rect[2], rect[3]);
                }
                Painter.drawText(this.options[i], rect[0] + rect[2] / 2, rect[1] + rect[3] / 2, 3, 0xffffff, 0);
            }
        }

        public void moveUp() {
            if (this.options.length > 0) {
                // Wraps around: with 3 options, moving up from 0 gives (0 + 2) % 3 = 2.
                this.selected = (this.selected + this.options.length - 1) % this.options.length;
            }
        }

        public void moveDown() {
            if (this.options.length > 0) {
                this.selected = (this.selected + 1) % this.options.length;
            }
        }

        /** Closes the dialog and tells the listener the option chosen. */
        public void onFire() {
            // The dialog is closed before the listener runs; with no options, or no listener,
            // closing is all that happens.
            close();
            if (this.listener != null && this.options.length > 0) {
                this.listener.onMenuItem(this.selected);
            }
        }

        public void onLeftSoftKey() {
            onFire();
        }

        public void onCenterSoftKey() {
            onFire();
        }

        /**
         * Closes without calling the listener, so the choice is dropped.
         */
        public void onRightSoftKey() {
            close();
        }

        public void pointerPressed(int x, int y) {
            // Soft-key taps are handled first, so a tap on the bar never picks an option.
            if (handleSoftKeyTap(x, y)) {
                return;
            }
            int[][] r = rects();
            for (int i = 0; i < this.options.length; i++) {
                if (contains(r[i + 1], x, y)) {
                    // A second tap on the option already selected chooses it; the first tap only
                    // moves the selection.
                    if (i == this.selected) {
                        onFire();
                    } else {
                        this.selected = i;
                    }
                    return;
                }
            }
        }
    }
}
