/*
 * Lets the player spread unspent stat points over six stats on a working copy, then send all the
 * changes in one request. Each stat row has a raise button and a lower button. selectedRow picks
 * one of the twelve buttons, and selectedRow / 2 gives the stat. Key moves and taps set
 * selectedRow, and the center key or fire moves one point between the pool at index 6 and the
 * selected stat. paint reads both value arrays to draw the numbers and choose the soft keys. The
 * left soft key compares the copy with originalValues and sends the differences.
 */
package unnamed;

import core.Profile;
import core.Resources;

final class StatsPanel extends BaseScreen {
   // even values select a stat's "raise" button, odd values its "lower" button
   private int selectedRow = 0;
   /**
    * Indexes 0-5 are drawn beside each stat's value; 6 and 7 go in the two boxes at the bottom.
    */
   private int[] bonuses;
   /**
    * caps[row] is how many heart icons are drawn in that stat's row.
    */
   private int[] caps;
   /**
    * Saved values. They set the floor for lowering a stat and the base for the deltas that are
    * sent.
    */
   private int[] originalValues;
   // index 6 holds the unspent points
   private int[] currentValues;
   private int[][] layout;
   private Profile source;

   public StatsPanel(Profile source) {
      super(0);
      this.source = source;
      this.bonuses = source.getBonuses();
      this.originalValues = source.getStats();
      this.caps = source.getCaps();
      this.currentValues = new int[this.originalValues.length];
      // The copy lets points move without writing into the array the profile returned, and
      // originalValues keeps the starting values.
      System.arraycopy(this.originalValues, 0, this.currentValues, 0, this.currentValues.length);
      // Rows 0-5 are the six stat rows, 26 apart from y 30. Rows 6, 7 and 8 are the value box and
      // the raise and lower buttons, with y given as an offset from the row's y. Row 9 is the
      // points box, rows 10 and 11 are the two bottom boxes, and row 12 is the background.
      this.layout = new int[][]{
         {5, 30, 110, 24},
         {5, 56, 110, 24},
         {5, 82, 110, 24},
         {5, 108, 110, 24},
         {5, 134, 110, 24},
         {5, 160, 110, 24},
         {84, 4, 25, 10},
         {116, 2, 20, 9},
         {116, 13, 20, 9},
         {137, 30, 34, 24},
         {5, 186, 79, 18},
         {87, 186, 79, 18},
         {0, 26, 176, 194}
      };
      BaseScreen.setLayout(this.layout);
   }

   public final int getSelectedIndex() {
      return this.selectedRow;
   }

   public final void setSelectedIndex(int index) {
      this.selectedRow = index;
   }

   public final void paint() {
      BaseScreen.drawPanel(this.layout[12][0], this.layout[12][1], this.layout[12][2], this.layout[12][3]);
      // The two bottom boxes show bonuses 6 and 7 and do not change with the selection.
      BaseScreen.drawCursor(this.layout[10][0], this.layout[10][1], this.layout[10][2], this.layout[10][3]);
      TextDraw.draw("Физ.защ", this.layout[10][0] + 9, this.layout[10][1] + this.layout[10][3] / 2, 5, 0, 16777215);
      TextDraw.draw(this.bonuses[6], Resources.fontLarge, this.layout[10][0] + this.layout[10][2] - 8, this.layout[10][1] + this.layout[10][3] / 2, 9);
      BaseScreen.drawCursor(this.layout[11][0], this.layout[11][1], this.layout[11][2], this.layout[11][3]);
      TextDraw.draw("Маг.защ", this.layout[11][0] + 9, this.layout[11][1] + this.layout[11][3] / 2, 5, 0, 16777215);
      TextDraw.draw(this.bonuses[7], Resources.fontLarge, this.layout[11][0] + this.layout[11][2] - 8, this.layout[11][1] + this.layout[11][3] / 2, 9);

      for(int row = 0; row < 6; ++row) {
         BaseScreen.drawSlot(this.layout[row][0], this.layout[row][1], this.layout[row][2], this.layout[row][3]);
         TextDraw.draw(
            Resources.iconBar,
            this.layout[row][0] + this.layout[row][2],
            this.layout[row][1] + this.layout[row][3],
            40
         );

         // Hearts sit 11 px apart, starting 91 px left of the row's right edge. Row 0 ends at 115,
         // so its hearts are drawn at x 24, 35, 46 and so on, at y 44.
         for(int i = 0; i < this.caps[row]; ++i) {
            TextDraw.draw(
               Resources.iconHeart, this.layout[row][0] + this.layout[row][2] - 91 + i * 11, this.layout[row][1] + this.layout[row][3] - 10, 20
            );
         }

         // The value box's y is its offset added to the row's y, e.g. 30 + 4 = 34 for row 0.
         BaseScreen.drawHighlight(this.layout[6][0], this.layout[row][1] + this.layout[6][1], this.layout[6][2], this.layout[6][3]);
         // Only the selected stat's row shows the unspent points and marks one of its buttons; for
         // example, selectedRow 5 gives row 2 and its lower button.
         if (this.selectedRow / 2 == row) {
            BaseScreen.drawBorder(this.layout[9][0], this.layout[row][1], this.layout[9][2], this.layout[9][3]);
            TextDraw.draw(this.currentValues[6], Resources.fontNormal, this.layout[9][0] + this.layout[9][2] / 2, this.layout[row][1] + this.layout[9][3] / 2, 3);
            if (this.selectedRow % 2 == 0) {
               // The selected button is drawn with drawDisabled while Navigator.currentKey() is 10
               // or 24 and with drawPressedBox otherwise; the other button is drawn as a plain
               // box.
               if (Navigator.currentKey() == 10 || Navigator.currentKey() == 24) {
                  BaseScreen.drawDisabled(
                     this.layout[7][0], this.layout[row][1] + this.layout[7][1], this.layout[7][2], this.layout[7][3]
                  );
               } else {
                  BaseScreen.drawPressedBox(
                     this.layout[7][0], this.layout[row][1] + this.layout[7][1], this.layout[7][2], this.layout[7][3]
                  );
               }

               BaseScreen.drawButtonBox(this.layout[8][0], this.layout[row][1] + this.layout[8][1], this.layout[8][2], this.layout[8][3]);
            } else {
               BaseScreen.drawButtonBox(this.layout[7][0], this.layout[row][1] + this.layout[7][1], this.layout[7][2], this.layout[7][3]);
               if (Navigator.currentKey() == 10 || Navigator.currentKey() == 24) {
                  BaseScreen.drawDisabled(
                     this.layout[8][0], this.layout[row][1] + this.layout[8][1], this.layout[8][2], this.layout[8][3]
                  );
               } else {
                  BaseScreen.drawPressedBox(
                     this.layout[8][0], this.layout[row][1] + this.layout[8][1], this.layout[8][2], this.layout[8][3]
                  );
               }
            }
         } else {
            BaseScreen.drawButtonBox(this.layout[7][0], this.layout[row][1] + this.layout[7][1], this.layout[7][2], this.layout[7][3]);
            BaseScreen.drawButtonBox(this.layout[8][0], this.layout[row][1] + this.layout[8][1], this.layout[8][2], this.layout[8][3]);
         }

         // Every row marks its raise button with an arrow and its lower button with a marker, each
         // centred in its box.
         BaseScreen.drawArrow(
            this.layout[7][0] + this.layout[7][2] / 2, this.layout[row][1] + this.layout[7][3] / 2 + this.layout[7][1], 3
         );
         BaseScreen.drawMarker(
            this.layout[8][0] + this.layout[8][2] / 2, this.layout[row][1] + this.layout[8][3] / 2 + this.layout[8][1], 3
         );
         if (row == 0) {
            // Each row shows its label, its bonus just left of the value box, and its working
            // value centred in the box; the six branches differ only in the label and the index.
            TextDraw.draw("НР", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[0], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[0],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         } else if (row == 1) {
            TextDraw.draw("МР", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[1], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[1],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         } else if (row == 2) {
            TextDraw.draw("Физ.ат", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[2], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[2],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         } else if (row == 3) {
            TextDraw.draw("Маг.ат", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[3], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[3],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         } else if (row == 4) {
            TextDraw.draw("БФ.ат", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[4], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[4],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         } else if (row == 5) {
            TextDraw.draw("Ловкость", this.layout[row][0] + 9, this.layout[row][1] + this.layout[row][3] / 2, 5, 16776960, 0);
            TextDraw.draw(
               this.bonuses[5], Resources.fontSmall, this.layout[6][0] - 5, this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2, 9
            );
            TextDraw.draw(
               this.currentValues[5],
               Resources.fontLarge,
               this.layout[6][0] + this.layout[6][2] / 2,
               this.layout[row][1] + this.layout[6][1] + this.layout[6][3] / 2,
               3
            );
         }
      }

      // The pool changes only when a point moves to or from a stat, so a changed pool means there
      // is something to send and OK is offered.
      if (this.currentValues[6] != this.originalValues[6]) {
         if (this.selectedRow % 2 == 0) {
            this.setSoftKeys("ОК", "Добавить", "Назад");
         } else {
            this.setSoftKeys("ОК", "Меньше", "Назад");
         }
      } else if (this.selectedRow % 2 == 0) {
         this.setSoftKeys(null, "Добавить", "Назад");
      } else {
         this.setSoftKeys(null, "Меньше", "Назад");
      }
   }

   public final void moveUp() {
      if (this.selectedRow > 0) {
         --this.selectedRow;
      }
   }

   public final void moveDown() {
      // selectedRow stays within 0..11, two buttons for each of the six stats.
      if (this.selectedRow < 11) {
         ++this.selectedRow;
      }
   }

   // Sends the stat changes if any stat was modified.
   public final void onLeftSoftKey() {
      // The first changed stat sends one request with all six deltas, then the method returns, so
      // the request goes out only once. With stat 0 raised from 10 to 12 and nothing else changed,
      // the deltas are (2, 0, 0, 0, 0, 0). With no change, nothing is sent.
      for(int stat = 0; stat <= 5; ++stat) {
         if (this.currentValues[stat] != this.originalValues[stat]) {
            ItemStore.saveStats(
               this.source.getId(),
               this.currentValues[0] - this.originalValues[0],
               this.currentValues[1] - this.originalValues[1],
               this.currentValues[2] - this.originalValues[2],
               this.currentValues[3] - this.originalValues[3],
               this.currentValues[4] - this.originalValues[4],
               this.currentValues[5] - this.originalValues[5]
            );
            RestNoticeScreen.showRestFor(90000L);
            return;
         }
      }

   }

   public final void onCenterSoftKey() {
      if (this.selectedRow % 2 == 0) {
         // Raising takes one point from the pool. It stops when the pool is at zero or the stat is
         // at the profile's maximum stat value.
         if (this.currentValues[6] > 0 && this.currentValues[this.selectedRow / 2] < this.source.getMaxStat()) {
            --this.currentValues[6];
            ++this.currentValues[this.selectedRow / 2];
         }
      } else if (this.originalValues[this.selectedRow / 2] < this.currentValues[this.selectedRow / 2]) {
         ++this.currentValues[6];
         --this.currentValues[this.selectedRow / 2];
      }

   }

   public final void onFire() {
      this.onCenterSoftKey();
   }

   public final void pointerPressed(int x, int y) {
      for(int row = 0; row < 6; ++row) {
         // Buttons span x 116..135, with the right edge excluded, and 9 px of height with both
         // edges included: in row 0, raise covers y 32..41 and lower covers y 43..52. row << 1 is
         // the raise button's index.
         if (x >= this.layout[7][0]
            && x < this.layout[7][0] + this.layout[7][2]
            && y >= this.layout[row][1] + this.layout[7][1]
            && y <= this.layout[row][1] + this.layout[7][1] + this.layout[7][3]) {
            // The first tap on a button only selects it. A second tap on the same button goes
            // through Navigator.selectCurrent().
            if (this.selectedRow != row << 1) {
               this.selectedRow = row << 1;
               return;
            }

            Navigator.selectCurrent();
            return;
         }

         if (x >= this.layout[8][0]
            && x < this.layout[8][0] + this.layout[8][2]
            && y >= this.layout[row][1] + this.layout[8][1]
            && y <= this.layout[row][1] + this.layout[8][1] + this.layout[8][3]) {
            // (row << 1) + 1 is the lower button's index, e.g. row 2 gives 5.
            if (this.selectedRow != (row << 1) + 1) {
               this.selectedRow = (row << 1) + 1;
               return;
            }

            Navigator.selectCurrent();
            return;
         }
      }

      // Taps that miss every button go to the soft key bar.
      BaseScreen.handleSoftKeyTap(x, y);
   }
}
