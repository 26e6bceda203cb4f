package unnamed;

import core.Layout;

/**
 * The target picker of a battle: a page over the battlefield that moves a marker between the units
 * that the chosen action may target. It shares the battle's unit array, so units placed or removed
 * later are seen. canAfford(kind) sets which units may be picked and picks the first of them.
 * Target kinds: 0 a living enemy, 1 a living ally, 9 a fallen ally, any other a living unit.
 */
public final class Arena extends BaseScreen {

    private final Unit[] units;
    private int targetKind;
    private int selected = -1;

    public Arena(Unit[] units) {
        super(5);
        this.units = units;
    }

    /** True when some unit may be picked for the kind; the kind is kept and the first such unit picked. */
    public boolean canAfford(int kind) {
        this.targetKind = kind;
        this.selected = next(-1, 1);
        return this.selected >= 0;
    }

    /** The unit picked, or null. */
    public Unit getSelected() {
        if (this.selected < 0 || this.selected >= this.units.length || !isTarget(this.selected)) {
            return null;
        }
        return this.units[this.selected];
    }

    private boolean isTarget(int slot) {
        Unit unit = this.units[slot];
        if (unit == null) {
            return false;
        }
        boolean own = slot >= 8;
        switch (this.targetKind) {
            case 0:
                return !own && unit.getHealth() > 0;
            case 1:
                return own && unit.getHealth() > 0;
            case 9:
                return own && unit.getHealth() <= 0;
            default:
                return unit.getHealth() > 0;
        }
    }

    /** The next slot from `from` in the direction that may be picked, or -1. */
    private int next(int from, int dir) {
        int count = this.units.length;
        for (int k = 1; k <= count; k++) {
            int slot = ((from + dir * k) % count + count) % count;
            if (isTarget(slot)) {
                return slot;
            }
        }
        return -1;
    }

    public void paint() {
        if (this.selected >= 0 && !isTarget(this.selected)) {
            this.selected = next(this.selected, 1);
        }
        if (this.selected < 0) {
            return;
        }
        int x = Layout.positions[this.selected][0];
        int y = Layout.positions[this.selected][1];
        drawHighlight(x - 14, y - 20, 28, 38);
        int ty = y - 26 - (Navigator.isCursorVisible() ? 0 : 2);
        Painter.fillRect(x - 1, ty - 4, 3, 5, 0xffd040);
        Painter.drawLine(x - 4, ty, x + 4, ty, 0xffd040);
    }

    public void moveUp() {
        this.selected = next(this.selected, -1);
    }

    public void moveLeft() {
        this.selected = next(this.selected, -1);
    }

    public void moveDown() {
        this.selected = next(this.selected, 1);
    }

    public void moveRight() {
        this.selected = next(this.selected, 1);
    }

    /** A tap on a unit picks it; a tap on the one picked acts as fire. */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < this.units.length; i++) {
            int[] pos = Layout.positions[i];
            if (isTarget(i) && x >= pos[0] - 14 && x < pos[0] + 14 && y >= pos[1] - 20 && y < pos[1] + 18) {
                if (i == this.selected) {
                    Navigator.selectCurrent();
                } else {
                    this.selected = i;
                }
                return;
            }
        }
    }
}
