package unnamed;

/**
 * A tutorial hint: text wrapped to a width and drawn in a bordered box at a design position
 * (176x220 coordinates, scaled to the screen), moved or widened to stay on the screen.
 */
public final class TextLabel {

    private final ChatLine text;
    private final int x;
    private final int y;
    private final int width;

    public TextLabel(ChatLine text, int x, int y, int width) {
        this.text = text;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    public ChatLine getText() {
        return this.text;
    }

    /** Draws the box and its text. */
    public void paint() {
        int sx = this.x * BaseScreen.getWidth() / BaseScreen.DESIGN_WIDTH;
        int sy = this.y * BaseScreen.getHeight() / BaseScreen.DESIGN_HEIGHT;
        int w = Math.max(this.width * BaseScreen.getWidth() / BaseScreen.DESIGN_WIDTH, 16);
        String[] lines = TextWrap.wrap(this.text == null ? "" : this.text.getText(), w - 6);
        int lh = Painter.fontHeight();
        int h = lines.length * lh + 6;
        // the whole text stays on the screen, above the soft-key bar: a box taller than that is
        // widened to the screen, and a box past the right or bottom edge is moved in
        int room = BaseScreen.getHeight() - BaseScreen.getSoftKeySize();
        if (h > room) {
            w = BaseScreen.getWidth();
            lines = TextWrap.wrap(this.text == null ? "" : this.text.getText(), w - 6);
            h = lines.length * lh + 6;
        }
        sx = Math.max(0, Math.min(sx, BaseScreen.getWidth() - w));
        sy = Math.max(0, Math.min(sy, room - h));
        Painter.fillRect(sx, sy, w, h, 0xfff8d0);
        Painter.drawRect(sx, sy, w - 1, h - 1, 0x806020);
        for (int i = 0; i < lines.length; i++) {
            Painter.drawText(lines[i], sx + 3, sy + 3 + i * lh, 20, 0x302010, 0x302010);
        }
    }

    /** The same as paint(). */
    public void draw() {
        paint();
    }
}
