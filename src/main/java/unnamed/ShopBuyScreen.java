/*
 * Shows a shop's stock, read from a DataReader, in a 5 by 7 grid and runs buying in two steps. The
 * first center-key press on an item opens a quantity prompt. The second checks that the quantity
 * is non-zero and that quantity times buy price fits the player's gold or ingots, then sends
 * Inventory.buy with the shop id. While the prompt is open it takes arrow keys and touches, and
 * paint swaps the price and balance boxes for a running total. The right soft key closes the
 * prompt before it closes the screen.
 */
package unnamed;

import core.Item;
import core.Resources;

public final class ShopBuyScreen extends BaseScreen {
   /**
    * Filled in read order from index 0; each item's getSlot, not its index here, is what a
    * purchase sends.
    */
   private Item[] slots;
   private int selectedIndex = 0;
   private NumberInput quantityPanel;
   /**
    * Rows 0 to 3 match the inventory screen; row 4 is the price box, row 5 the balance box, and
    * row 6 the total box shown with the prompt open.
    */
   private int[][] layout;
   // 0 = paid in gold, otherwise paid in ingots
   private int currencyType;
   /**
    * Read from the data and passed back with each purchase.
    */
   private int shopId;

   /**
    * The data must hold, in this order, a currency byte, a shop int, a count byte and that many
    * items; the count must not exceed 35.
    */
   public ShopBuyScreen(DataReader reader) {
      super(2);
      this.layout = new int[][]{{0, 0, 176, 220}, {8, 6, 160, 22}, {8, 148, 160, 52}, {8, 32, 22, 22}, {70, 159, 90, 10}, {70, 178, 90, 10}, {70, 169, 90, 10}};
      
      BaseScreen.setLayout(this.layout);
      this.currencyType = reader.readByte();
      this.shopId = reader.readInt();
      this.slots = new Item[35];

      byte itemCount = reader.readByte();
      for(int i = 0; i < itemCount; ++i) {
         this.slots[i] = new Item(reader);
      }

   }

   public final void paint() {
      BaseScreen.drawBackground(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
      BaseScreen.drawFrame(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);

      int itemIndex = 0;
      for(int row = 0; row < 5; ++row) {
         for(int col = 0; col < 7; ++col) {
            int slotX = this.layout[3][0] + col * (this.layout[3][2] + 1);
            int slotY = this.layout[3][1] + row * (this.layout[3][3] + 1);

            BaseScreen.drawSlot(slotX, slotY, this.layout[3][2], this.layout[3][3]);
            if (itemIndex < this.slots.length && this.slots[itemIndex] != null) {
               this.slots[itemIndex].drawIcon(slotX, slotY, this.layout[3][2], this.layout[3][3]);
            }

            ++itemIndex;
         }
      }

      int selectedX = this.layout[3][0] + this.selectedIndex % 7 * (this.layout[3][2] + 1);
      int selectedY = this.layout[3][1] + this.selectedIndex / 7 * (this.layout[3][3] + 1);
      BaseScreen.drawCursor(selectedX, selectedY, this.layout[3][2], this.layout[3][3]);

      if (this.quantityPanel == null) {
         BaseScreen.drawPanel(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
         BaseScreen.drawInputBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);
         BaseScreen.drawInputBox(this.layout[5][0], this.layout[5][1], this.layout[5][2], this.layout[5][3]);

         // The label is centered between the panel's left edge and the price box: x = 8 + (70 - 8)
         // / 2 = 39, y = 159 + 5 = 164.
         TextDraw.drawString("Цена", this.layout[2][0] + (this.layout[4][0] - this.layout[2][0]) / 2, this.layout[4][1] + this.layout[4][3] / 2, 3, 16776960, 0);
         if (this.currencyType == 0) {
            TextDraw.drawString("Золото", this.layout[2][0] + (this.layout[5][0] - this.layout[2][0]) / 2, this.layout[5][1] + this.layout[5][3] / 2, 3, 16776960, 0);
         } else {
            TextDraw.drawString("Слиток", this.layout[2][0] + (this.layout[5][0] - this.layout[2][0]) / 2, this.layout[5][1] + this.layout[5][3] / 2, 3, 16776960, 0);
         }

         if (this.selectedIndex < this.slots.length && this.slots[this.selectedIndex] != null) {
            this.slots[this.selectedIndex].getName().draw(this.layout[1][0] + this.layout[1][2] / 2, this.layout[1][1] + this.layout[1][3] / 2, 3, true);
            TextDraw.drawNumber(this.slots[this.selectedIndex].getBuyPrice(), Resources.priceIcon, this.layout[4][0] + 4, this.layout[4][1] + this.layout[4][3] / 2, 5);
         }

         // The balance shown matches the currency type, so it is the amount the purchase check
         // compares against.
         if (this.currencyType == 0) {
            TextDraw.drawNumber(App.getGold(), Resources.goldIcon, this.layout[5][0] + 4, this.layout[5][1] + this.layout[5][3] / 2, 5);
         } else {
            TextDraw.drawNumber(App.getIngots(), Resources.ingotIcon, this.layout[5][0] + 4, this.layout[5][1] + this.layout[5][3] / 2, 5);
         }
      } else {
         BaseScreen.drawFrame(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
         this.quantityPanel.paint();

         BaseScreen.drawSlot(this.layout[6][0], this.layout[6][1], this.layout[6][2], this.layout[6][3]);
         TextDraw.drawString("Сумма", this.layout[2][0] + (this.layout[6][0] - this.layout[2][0]) / 2, this.layout[6][1] + this.layout[6][3] / 2, 3, 16777215, 0);
         if (this.selectedIndex < this.slots.length && this.slots[this.selectedIndex] != null) {
            this.slots[this.selectedIndex].getName().draw(this.layout[1][0] + this.layout[1][2] / 2, this.layout[1][1] + this.layout[1][3] / 2, 3, true);
            // The total is buy price times the prompt's value: 15 times 4 draws 60 with the gold
            // or ingot icon.
            TextDraw.drawNumber(this.slots[this.selectedIndex].getBuyPrice() * this.quantityPanel.getValue(), this.currencyType == 0 ? Resources.goldIcon : Resources.ingotIcon, this.layout[6][0] + 4, this.layout[6][1] + this.layout[6][3] / 2, 5);
         }
      }

      if (this.slots[this.selectedIndex] != null) {
         if (this.quantityPanel == null) {
            this.setSoftKeys("Инф", "Выберите", "Назад");
         } else {
            this.setSoftKeys("Инф", "Купить", "Назад");
         }
      } else {
         this.setSoftKeys(null, null, "Назад");
      }
   }

   public final void moveLeft() {
      if (this.quantityPanel == null) {
         // The wrap rules match the inventory grid: column 0 goes to column 6 of the same row, and
         // the top row goes to the bottom row.
         if (this.selectedIndex % 7 - 1 < 0) {
            this.selectedIndex = this.selectedIndex - this.selectedIndex % 7 + 6;
         } else {
            --this.selectedIndex;
         }
      } else {
         this.quantityPanel.moveLeft();
      }
   }

   public final void moveRight() {
      if (this.quantityPanel == null) {
         if (this.selectedIndex % 7 + 1 >= 7) {
            this.selectedIndex -= this.selectedIndex % 7;
         } else {
            ++this.selectedIndex;
         }
      } else {
         this.quantityPanel.moveRight();
      }
   }

   public final void moveUp() {
      if (this.quantityPanel == null) {
         if (this.selectedIndex - 7 < 0) {
            this.selectedIndex = 28 + this.selectedIndex % 7;
         } else {
            this.selectedIndex -= 7;
         }
      } else {
         this.quantityPanel.moveUp();
      }
   }

   public final void moveDown() {
      if (this.quantityPanel == null) {
         if (this.selectedIndex + 7 >= this.slots.length) {
            this.selectedIndex %= 7;
         } else {
            this.selectedIndex += 7;
         }
      } else {
         this.quantityPanel.moveDown();
      }
   }

   /**
    * Empty slots are ignored, and the prompt opens without any checks.
    */
   public final void onCenterSoftKey() {
      if (this.slots[this.selectedIndex] != null) {
         if (this.quantityPanel == null) {
            this.quantityPanel = new NumberInput("Количество", Resources.goldIcon, 100, 2);
            return;
         }

         if (this.quantityPanel.getValue() == 0) {
            Alerts.show("Количество не может быть 0");
            return;
         }

         // For example, 4 units at 15 gold cost 60, which is refused when the player holds 50.
         if (this.currencyType == 0 && this.quantityPanel.getValue() * this.slots[this.selectedIndex].getBuyPrice() > App.getGold()) {
            Alerts.show("Золото дефицит");
            return;
         }

         if (this.currencyType == 1 && this.quantityPanel.getValue() * this.slots[this.selectedIndex].getBuyPrice() > App.getIngots()) {
            Alerts.show("Менее слитка");
            return;
         }

         // The rest notice is shown before the purchase is sent, and the prompt closes afterward
         // so the next press starts over.
         RestNoticeScreen.showRestFor(90000L);
         Inventory.buy(this.shopId, this.slots[this.selectedIndex].getSlot(), this.quantityPanel.getValue());
         this.quantityPanel = null;
      }

   }

   public final void onLeftSoftKey() {
      if (this.slots[this.selectedIndex] != null) {
         ListScreen.showInfo(this.slots[this.selectedIndex].getName(), this.slots[this.selectedIndex].getDescription());
      }

   }

   public final void onRightSoftKey() {
      if (this.quantityPanel == null) {
         this.close();
      } else {
         this.quantityPanel = null;
      }

   }

   /**
    * Unlike the inventory's sell mode, the select key here also opens and confirms the purchase.
    */
   public final void onFire() {
      this.onCenterSoftKey();
   }

   public final void pointerPressed(int x, int y) {
      if (this.quantityPanel == null) {
         // A grid tap returns before the soft-key check, and with the prompt open a tap reaches
         // both the prompt and handleSoftKeyTap.
         if (x > this.layout[3][0] && x < this.layout[3][0] + (this.layout[3][2] + 1) * 7 && y > this.layout[3][1] && y < this.layout[3][1] + (this.layout[3][3] + 1) * 5) {
            int touchedIndex = (x - this.layout[3][0]) / (this.layout[3][2] + 1) + (y - this.layout[3][1]) / (this.layout[3][3] + 1) * 7;
            if (this.selectedIndex != touchedIndex) {
               this.selectedIndex = touchedIndex;
            } else {
               Navigator.selectCurrent();
            }

            return;
         }
      } else {
         this.quantityPanel.onTouch(x, y);
      }

      BaseScreen.handleSoftKeyTap(x, y);
   }
}
