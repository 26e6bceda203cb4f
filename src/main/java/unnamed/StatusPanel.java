/*
 * Draws a read-only status sheet for a pet. Six labels sit on the left, and beside them are the
 * name and five entries of values. Only a back soft key is shown, and taps go only to the soft key
 * bar.
 */
package unnamed;

import core.Resources;

final class StatusPanel extends BaseScreen {
   private int[][] layout;
   /**
    * Only indexes 3 to 7 are read: 3 is split into two parts, 4 picks a line of modifierNames, and
    * 5 to 7 are drawn as numbers.
    */
   private int[] values;
   private static String[] statNames = new String[]{"Название", "Рост", "Характер", "Закрыть", "До лвл", "Опыт"};
   /**
    * values[4] indexes this array directly, so it must be within 0..11.
    */
   private static String[] modifierNames = new String[]{
      "НР+ , Ловка-",
      "НР+ , МР-",
      "МР+ , БФ ат-",
      "МР+ , Ф. Ат -",
      "Ф.ат+ , М.ат-",
      "Ф.ат+ , Бф.ат-",
      "М.ат+ , НР-",
      "М.ат+ ,  МР-",
      "Бф.ат+ , Ф.ат-",
      "Бф Ат+ , М ат-",
      "Ловка+ , МР-",
      "Ловка+ , НР-"
   };
   private ChatLine name;

   public StatusPanel(ChatLine name, int[] values) {
      super(0);
      this.name = name;
      this.values = values;
      // rows 0-5: labels, rows 6-11: values, row 12: background panel
      this.layout = new int[][]{
         {5, 33, 62, 20},
         {5, 62, 62, 20},
         {5, 91, 62, 20},
         {5, 120, 62, 20},
         {5, 149, 62, 20},
         {5, 178, 62, 20},
         {70, 33, 100, 20},
         {70, 62, 100, 20},
         {70, 91, 100, 20},
         {70, 120, 100, 20},
         {70, 149, 100, 20},
         {70, 178, 100, 20},
         {0, 26, 176, 194}
      };
      BaseScreen.setLayout(this.layout);
   }

   public final void paint() {
      BaseScreen.drawPanel(this.layout[12][0], this.layout[12][1], this.layout[12][2], this.layout[12][3]);

      for(int i = 6; i < 12; ++i) {
         BaseScreen.drawHighlight(this.layout[i][0], this.layout[i][1], this.layout[i][2], this.layout[i][3]);
         if (i == 6) {
            // The x expression reduces to the label's right edge plus 12, which is 5 + 62 + 12 =
            // 79 on every row. The y is the row's middle, e.g. 33 + 10 = 43.
            this.name
               .draw(
                  this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
                  this.layout[i][1] + this.layout[i][3] / 2,
                  5,
                  true
               );
         } else if (i == 7) {
            // values[3] is split into hundreds and remainder: 1234 is passed as 12 and 34, with 2
            // passed between them.
            TextDraw.draw(
               this.values[3] / 100,
               2,
               this.values[3] % 100,
               Resources.fontNormal,
               this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
               this.layout[i][1] + this.layout[i][3] / 2,
               5
            );
         } else if (i == 8) {
            TextDraw.draw(
               modifierNames[this.values[4]],
               this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
               this.layout[i][1] + this.layout[i][3] / 2,
               5,
               16776960,
               0
            );
         } else if (i == 9) {
            TextDraw.draw(
               this.values[5],
               Resources.fontNormal,
               this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
               this.layout[i][1] + this.layout[i][3] / 2,
               5
            );
         } else if (i == 10) {
            TextDraw.draw(
               this.values[6],
               Resources.fontSmall,
               this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
               this.layout[i][1] + this.layout[i][3] / 2,
               5
            );
         } else if (i == 11) {
            TextDraw.draw(
               this.values[7],
               Resources.fontLarge,
               this.layout[i][0] + this.layout[i - 6][2] - (this.layout[i][0] - this.layout[i - 6][0]) + 12,
               this.layout[i][1] + this.layout[i][3] / 2,
               5
            );
         }
      }

      // Labels are drawn after the values, each inside a border with its text centred.
      for(int i = 0; i < 6; ++i) {
         BaseScreen.drawBorder(this.layout[i][0], this.layout[i][1], this.layout[i][2], this.layout[i][3]);
         TextDraw.draw(statNames[i], this.layout[i][0] + this.layout[i][2] / 2, this.layout[i][1] + this.layout[i][3] / 2, 3, 16777215, 0);
      }

      this.setSoftKeys(null, null, "Назад");
   }

   public final void pointerPressed(int x, int y) {
      BaseScreen.handleSoftKeyTap(x, y);
   }
}
