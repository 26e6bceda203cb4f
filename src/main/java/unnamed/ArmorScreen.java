/*
 * Shows a unit's equipped items in a slot grid, a portrait of the unit, and HP and MP bars, all
 * placed from one rectangle table. The constructor stores the caller's slot array and stat values
 * and hands the rectangle table to BaseScreen.setLayout; paint then redraws everything from that
 * same table on each call. The selected index is shared by the key handlers, pointer handling,
 * paint and the soft-key actions, and which soft keys appear depends on whether the selected slot
 * holds an item.
 */
package unnamed;

import core.Character;
import core.Item;
import core.Layout;
import core.Resources;

public final class ArmorScreen extends BaseScreen {

    private Item[] slots;
    /**
     * Each row is {x, y, width, height}. Rows 0 to 8 are item slots, 9 the portrait box, 10 the
     * frame around the bars, 11 and 12 the HP and MP bars, and 13 the background panel. paint uses
     * slot index i as the row index, so slot i is always drawn in row i.
     */
    private int[][] slotRects;
    /**
     * Index into slots, starting at 0. moveUp and moveDown keep it within 0 to slots.length - 1,
     * and pointerPressed only sets it to 0 through 8.
     */
    private int selected;

    private Character unit;

    /**
     * Taken from the constructor rather than read from unit. paint uses them for the bar fills and
     * the printed numbers, so they stay as passed until a new screen is built.
     */
    private int maxHp, maxMp, hp, mp;

    public ArmorScreen(Character unit, Item[] slots, int maxHp, int maxMp, int hp, int mp) {
        super(0);
        this.unit = unit;

        this.slots = slots;
        slotRects = new int[][] {
                {5, 34, 54, 26},
                {5, 64, 54, 26},
                {5, 94, 54, 26},
                {5, 124, 54, 26},
                {62, 124, 52, 26},
                {118, 34, 54, 26},
                {118, 64, 54, 26},
                {118, 94, 54, 26},
                {118, 124, 54, 26},
                {62, 64, 52, 54},
                {5, 158, 166, 46},
                {44, 166, 120, 10},
                {44, 184, 120, 10},
                {0, 26, 176, 194}
        };

        this.maxHp = maxHp;
        this.maxMp = maxMp;

        this.hp = hp;
        this.mp = mp;

        // Passes the same array object that paint reads, so the registered layout and the drawn
        // layout cannot drift apart.
        BaseScreen.setLayout(slotRects);
    }

    public final void paint() {
        BaseScreen.drawPanel(slotRects[13][0], slotRects[13][1], slotRects[13][2], slotRects[13][3]);

        for (int i = 0; i < slots.length; i++) {
            BaseScreen.drawFrame(slotRects[i][0], slotRects[i][1], slotRects[i][2], slotRects[i][3]);
            // The icon square has a side of the row height minus 12 and is inset 6 from the
            // corner. For a 54x26 slot at (5, 34) that is a 14x14 square at (11, 40).
            BaseScreen.drawSlot(slotRects[i][0] + 6, slotRects[i][1] + 6, slotRects[i][3] - 12, slotRects[i][3] - 12);

            if (slots[i] != null) {
                slots[i].drawIcon(slotRects[i][0] + 6, slotRects[i][1] + 6, slotRects[i][3] - 12, slotRects[i][3] - 12);
            }

            // Centre of the strip to the right of the icon square: x + h - 6 + (w - h) / 2. For
            // row 0 that is 5 + 26 - 6 + 14 = 39.
            int labelX = slotRects[i][0] + slotRects[i][3] - 6 + (slotRects[i][2] - slotRects[i][3]) / 2;

            // Only rows 0 to 8 get a text label. Any slot at a higher index is drawn without one.
            if (i == 0) {
                TextDraw.drawBorderedString("\u041f\u043b\u0435\u0447", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 1) {
                TextDraw.drawBorderedString("\u0413\u0440\u0443\u0434\u044c", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 2) {
                TextDraw.drawBorderedString("\u041f\u0435\u0440\u0447", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 3) {
                TextDraw.drawBorderedString("\u0411\u043e\u0442\u044b", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 4) {
                TextDraw.drawBorderedString("\u041e\u0440\u0436", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 5) {
                TextDraw.drawBorderedString("\u041a\u0440\u044b\u043b\u043e", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 6) {
                TextDraw.drawBorderedString("\u041c\u0435\u0434\u043d.", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 7) {
                TextDraw.drawBorderedString("\u0421\u0435\u0440.", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            } else if (i == 8) {
                TextDraw.drawBorderedString("\u0417\u043e\u043b.", labelX, slotRects[i][1] + slotRects[i][3] / 2, 3, 16777215, 0);
            }

            // The cursor uses the same inset square as the icon, so it frames exactly the selected
            // item.
            if (selected == i) {
                BaseScreen.drawCursor(slotRects[i][0] + 6, slotRects[i][1] + 6, slotRects[i][3] - 12, slotRects[i][3] - 12);
            }
        }

        BaseScreen.drawHighlightBox(slotRects[9][0], slotRects[9][1], slotRects[9][2], slotRects[9][3]);
        BaseScreen.drawFrame(slotRects[10][0], slotRects[10][1], slotRects[10][2], slotRects[10][3]);

        // The sprite is centred horizontally in the portrait box. Its y is the box middle plus
        // half the sprite height, which is 64 + 27 + spriteHeight / 2 for row 9.
        Character.draw(unit.getAppearance(), slotRects[9][0] + slotRects[9][2] / 2, slotRects[9][1] + slotRects[9][3] / 2 + Layout.spriteHeight / 2);

        BaseScreen.drawSlot(slotRects[11][0], slotRects[11][1], slotRects[11][2], slotRects[11][3]);
        BaseScreen.drawSlot(slotRects[12][0], slotRects[12][1], slotRects[12][2], slotRects[12][3]);

        // Draw HP and MP
        TextDraw.fillRect(slotRects[11][0] + 2, slotRects[11][1] + 2, (slotRects[11][2] - 4) * hp / Math.max(1, maxHp), slotRects[11][3] - 4, 0xff0000);
        // Fill width is the inner width times current over max, from the shown unit's own
        // hp/mp fields. With an inner width of 116, 50 of 200 fills 29.
        TextDraw.fillRect(slotRects[12][0] + 2, slotRects[12][1] + 2, (slotRects[12][2] - 4) * mp / Math.max(1, maxMp), slotRects[12][3] - 4, 0x00ff00);

        // Each bar label sits 4 pixels left of the bar's left edge, vertically centred on the bar.
        TextDraw.drawBorderedString("\u041d\u0420", slotRects[11][0] - 4, slotRects[11][1] + slotRects[11][3] / 2, 9, 0, 16777215);
        TextDraw.drawBorderedString("\u041c\u0420", slotRects[12][0] - 4, slotRects[12][1] + slotRects[12][3] / 2, 9, 0, 16777215);

        // The current value and the maximum are both placed at the bar's centre point and differ
        // only in the anchor argument, 9 against 5.
        TextDraw.drawNumberWithSuffix(hp, Resources.numberFont, slotRects[11][0] + slotRects[11][2] / 2, slotRects[11][1] + slotRects[11][3] / 2, 9, 14);
        TextDraw.drawNumber(maxHp, Resources.numberFont, slotRects[11][0] + slotRects[11][2] / 2, slotRects[11][1] + slotRects[11][3] / 2, 5);

        TextDraw.drawNumberWithSuffix(mp, Resources.numberFont, slotRects[12][0] + slotRects[12][2] / 2, slotRects[12][1] + slotRects[12][3] / 2, 9, 14);
        TextDraw.drawNumber(maxMp, Resources.numberFont, slotRects[12][0] + slotRects[12][2] / 2, slotRects[12][1] + slotRects[12][3] / 2, 5);

        // Soft keys are reset on every paint from the selected slot. An occupied slot gets three
        // labels, while an empty one gets only the right key, matching what the soft-key handlers
        // act on.
        if (slots[selected] != null) {
            setSoftKeys("\u0421\u043d\u044f\u0442\u044c", "\u0418\u043d\u0444",
                    "\u041d\u0430\u0437\u0430\u0434");
        } else {
            setSoftKeys(null, null, "\u041d\u0430\u0437\u0430\u0434");
        }
    }

    /**
     * Stops at the first slot and does not wrap. moveDown likewise stops at the last.
     */
    public final void moveUp() {
        if (selected > 0) {
            --selected;
        }
    }

    public final void moveDown() {
        if (selected < slots.length - 1) {
            ++selected;
        }
    }

    public final void onRight() {
    }

    /**
     * Acts only when the shown unit is the same object as the player. It sends the unequip for the
     * slot index, then clears the local entry, so the next paint shows the slot empty and drops
     * the left and centre soft keys.
     */
    public final void onLeftSoftKey() {
        if (slots[selected] != null && unit == App.getPlayer()) {
            PetCommands.sendUnequip(selected);
            slots[selected] = null;
        }
    }

    public final void onRightSoftKey() {
        close();
    }

    /**
     * For the player's own unit it calls showRestFor with 90000 and then requests item info by id.
     * For any other unit it opens the info list locally from the item's name and description.
     */
    public final void onFire() {
        if (slots[selected] != null) {
            if (unit == App.getPlayer()) {
                RestNoticeScreen.showRestFor(90000L);
                Inventory.requestItemInfo(slots[selected].getId());
            } else {
                ListScreen.showInfo(slots[selected].getName(), slots[selected].getDescription());
            }
        }
    }

    public final void onCenterSoftKey() {
        onFire();
    }

    /**
     * Only rows 0 to 8 are hit-tested, and edges count as hits. A first tap selects a slot, and a
     * second tap on the selected slot calls Navigator.selectCurrent. The return means a slot tap
     * never reaches soft-key handling.
     */
    public final void pointerPressed(int x, int y) {
        for (int i = 0; i < 9; i++) {
            if (x >= slotRects[i][0] && x <= slotRects[i][0] + slotRects[i][2] && y >= slotRects[i][1] && y <= slotRects[i][1] + slotRects[i][3]) {
                if (selected == i) {
                    Navigator.selectCurrent();
                } else {
                    selected = i;
                }
                return;
            }
        }

        // Taps outside every slot fall through to soft-key hit testing.
        BaseScreen.handleSoftKeyTap(x, y);
    }

}
