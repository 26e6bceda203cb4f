package unnamed;

import core.Ability;

/**
 * The list of battle skills of the hero (owner 0) or the pet (owner 1), each with its value (the
 * mana it costs), as a page over the battlefield. Fire on it is handled by the battle, which opens
 * the target picker with useOn.
 */
public final class AbilityMenu extends BaseScreen {

    private final int owner;
    private final Ability[] abilities;
    private final int[] values;
    private int selected;

    public AbilityMenu(int owner, Ability[] abilities, int[] values) {
        super(5);
        this.owner = owner;
        this.abilities = abilities == null ? new Ability[0] : abilities;
        this.values = values == null ? new int[this.abilities.length] : values;
    }

    /** 0 for the hero's skills, 1 for the pet's. */
    public int getSide() {
        return this.owner;
    }

    /** The skill selected, or null when the list is empty. */
    public Ability getSelected() {
        return this.selected >= 0 && this.selected < this.abilities.length ? this.abilities[this.selected] : null;
    }

    /** The id of the skill selected, sent with the skill request; -1 when none. */
    public int getSourceId() {
        Ability ability = getSelected();
        return ability == null ? -1 : ability.getId();
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    /** Opens the target picker as a page owned by this menu. */
    public void useOn(Arena arena) {
        choose(arena);
    }

    private int[][] rows() {
        int rowH = Painter.fontHeight() + 4;
        int count = this.abilities.length > 0 ? this.abilities.length : 1;
        int w = getWidth() - 40;
        int h = rowH * count;
        int x = 20;
        int y = (getHeight() - getSoftKeySize() - h) / 2;
        int[][] r = new int[count][];
        for (int i = 0; i < count; i++) {
            r[i] = new int[]{x, y + i * rowH, w, rowH};
        }
        return r;
    }

    public void paint() {
        int[][] r = rows();
        int h = r[r.length - 1][1] + r[r.length - 1][3] - r[0][1];
        drawPanel(r[0][0] - 3, r[0][1] - 3, r[0][2] + 6, h + 6);
        for (int i = 0; i < this.abilities.length; i++) {
            if (i == this.selected) {
                drawHighlightBox(r[i][0], r[i][1], r[i][2], r[i][3]);
            }
            ChatLine name = this.abilities[i].getName();
            Painter.drawText(name == null ? "" : name.getText(), r[i][0] + 3, r[i][1] + r[i][3] / 2, 4, 0xffffff, 0);
            Painter.drawText(String.valueOf(this.values[i]), r[i][0] + r[i][2] - 3, r[i][1] + r[i][3] / 2, 8, 0xa0d0ff, 0);
        }
    }

    public void moveUp() {
        if (this.abilities.length > 0) {
            this.selected = (this.selected + this.abilities.length - 1) % this.abilities.length;
        }
    }

    public void moveDown() {
        if (this.abilities.length > 0) {
            this.selected = (this.selected + 1) % this.abilities.length;
        }
    }

    /** A tap on a row selects it; a tap on the selected row acts as fire. */
    public void pointerPressed(int x, int y) {
        int i = hitTest(rows(), x, y);
        if (i < 0 || i >= this.abilities.length) {
            return;
        }
        if (i == this.selected) {
            Navigator.selectCurrent();
        } else {
            this.selected = i;
        }
    }
}
