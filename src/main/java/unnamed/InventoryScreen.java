/*
 * Shows the player's items in a 35-slot grid of 5 rows by 7 columns and routes keys, soft keys and
 * touches according to mode: the grid, selling with a quantity prompt, or handing input to a bag
 * panel, a market panel or a description panel. The static items array is the shared store, filled
 * by loadItems from a DataReader and patched by putItem and reduceStack. A screen's slots either
 * alias that array (default constructor, openBackpack, openSell) or hold a separate one. Item
 * actions pass through popup menus whose chosen index comes back in onMenuItem, which may switch
 * mode or open another menu. While quantityPanel is non-null it takes arrow keys and touches
 * before anything else.
 */
package unnamed;

import core.Item;
import core.Resources;

/**
 * Inventory grid with several modes. Popup menu results come back through onMenuItem, with
 * menuMode telling which menu is open.
 */
public class InventoryScreen extends BaseScreen implements MenuListener {
   /**
    * Indexed by slot number and replaced as a whole by loadItems. It is empty until loadItems runs,
    * and every constructor reads it.
    */
   public static Item[] items = new Item[35];
   /**
    * Drawn and driven in mode 1; arrow keys and taps are forwarded to it, and its getSelected
    * entry's id is the target when the cursor item is used.
    */
   private BagPanel bagPanel = new BagPanel();
   /**
    * Drawn and driven in mode 2; the slot of its getSelectedItem is the target when the cursor
    * item is used on another item.
    */
   private MarketPanel marketPanel = new MarketPanel();
   /**
    * Created only when the hero entry of the target menu is chosen (mode 4), and dropped when the
    * right soft key leaves a non-grid mode.
    */
   private App descriptionPanel;
   /**
    * Index into slots: row is cursor / 7 and column is cursor % 7, so 16 is row 2, column 2.
    */
   private int cursor = 0;
   // which popup menu is open: 0 item actions, 1 target choice, 2 drop confirmation
   private int menuMode = 0;
   // 0 item grid, 1 bag panel, 2 market panel, 3 selling, 4 description panel
   private int mode = 0;
   /**
    * Rows are x, y, width, height: 0 background, 1 name frame, 2 description panel, 3 a single
    * grid cell (the first cell's origin plus the cell size), 4 price box.
    */
   private int[][] layout;
   /**
    * Left, center and right soft-key labels in grid mode; the third constructor can replace them,
    * and index 1 is shown only over an occupied slot.
    */
   private String[] labels = new String[]{"Отделка", "Применить", "Назад"};
   private Item[] slots;
   /**
    * Non-null only while a sale quantity is being entered in mode 3; closed by confirming a
    * non-zero amount or by the right soft key.
    */
   private NumberInput quantityPanel;

   /**
    * Places each item at its own getSlot index rather than in read order, so unlisted slots stay
    * null.
    */
   public static void loadItems(DataReader reader) {
      // A fresh array drops every item from the previous load, so anything absent from this data
      // becomes empty.
      items = new Item[35];

      // The count is a signed byte, and a count of zero or less leaves the grid empty; each item's
      // getSlot must fall within 0 to 34.
      byte itemCount = reader.readByte();
      for(int i = 0; i < itemCount; ++i) {
         Item item = new Item(reader);
         items[item.getSlot()] = item;
      }

      // Because items now points to a new array, the screen Navigator holds at 2 is rebound to it
      // if it is an inventory; a screen whose slots is its own array keeps its old contents.
      if (Navigator.getScreen(2) instanceof InventoryScreen) {
         ((InventoryScreen)Navigator.getScreen(2)).slots = items;
      }

      Navigator.repaint();
   }

   /**
    * Replaces whatever is in the slot and does not add counts as addItem does; only screens whose
    * slots alias items see it.
    */
   public static void putItem(Item item) {
      items[item.getSlot()] = item;
   }

   /** Opens the battle's target picker as a page owned by this backpack (the battle's name for choose). */
   public final void putItem(Arena arena) {
      choose(arena);
   }

   /**
    * amount is the new count, not a decrement: reduceStack(4, 0) empties slot 4, and
    * reduceStack(4, 3) leaves it holding 3. An empty slot is left alone.
    */
   public static void reduceStack(int index, int amount) {
      if (items[index] != null) {
         if (amount == 0) {
            items[index] = null;
         } else {
            items[index].setCount(amount);
         }
      }

   }

   /**
    * The grid cells are 22 by 22 with a 1-pixel gap starting at (8, 32), so 7 columns end at 8 + 7
    * * 23 = 169 and 5 rows end at 32 + 5 * 23 = 147, just above the description panel at y 148.
    */
   private void initLayout() {
      this.layout = new int[][]{{0, 0, 176, 220}, {8, 6, 160, 22}, {8, 148, 160, 52}, {8, 32, 22, 22}, {70, 168, 90, 10}};
      BaseScreen.setLayout(this.layout);
   }

   public InventoryScreen() {
      super(2);
      this.mode = 0;
      this.initLayout();
      // Aliasing the shared array makes putItem, reduceStack and takeSelectedItem changes visible
      // in both places.
      this.slots = items;
   }

   public InventoryScreen(int mode) {
      super(2);
      this.mode = mode;
      this.initLayout();
      // Starts with an empty grid of the same length whatever items holds.
      this.slots = new Item[items.length];
   }

   public InventoryScreen(String[] labels) {
      super(2);
      this.labels = labels;
      this.mode = 0;
      this.initLayout();
      int i = 0;
      // Each occupied slot holds the item's copy() result, so taking or adding items on this
      // screen changes this array's slots and not the shared array's.
      this.slots = new Item[items.length];

      while(i < items.length) {
         if (items[i] != null) {
            this.slots[i] = items[i].copy();
         }

         ++i;
      }

   }

   public final NumberInput getQuantityPanel() {
      return this.quantityPanel;
   }

   public static void openBackpack() {
      InventoryScreen shopPanel = new InventoryScreen();
      shopPanel.mode = 0;
      Navigator.push(shopPanel);
   }

   /**
    * Mode 3 turns the center key into the quantity prompt and the left key into item info.
    */
   public static void openSell() {
      InventoryScreen sellPanel = new InventoryScreen();
      sellPanel.mode = 3;
      Navigator.push(sellPanel);
   }

   public final void paint() {
      if (this.mode == 0) {
         BaseScreen.drawBackground(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
         BaseScreen.drawFrame(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);
         BaseScreen.drawPanel(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);
         // The name frame is centered at (8 + 160 / 2, 6 + 22 / 2) = (88, 17), and the description
         // is clipped to the panel inset by 2 pixels.
         if (this.cursor < this.slots.length && this.slots[this.cursor] != null) {
            if (this.slots[this.cursor].getName() != null) {
               this.slots[this.cursor].getName().draw(this.layout[1][0] + this.layout[1][2] / 2, this.layout[1][1] + this.layout[1][3] / 2, 3, true);
            }

            TextDraw.setClip(this.layout[2][0] + 2, this.layout[2][1] + 2, this.layout[2][2] - 4, this.layout[2][3] - 4);
            ChatLine[] descriptionLines = this.slots[this.cursor].getDescription();
            int yOffset = 0;
            int i = 0;

            // Lines stop when the list ends or when yOffset reaches 148 + 52 - 2 = 198.
            while(descriptionLines != null && i < descriptionLines.length && yOffset < this.layout[2][1] + this.layout[2][3] - 2) {
               descriptionLines[i].draw(this.layout[2][0] + 10, this.layout[2][1] + 2 + yOffset, 20, true);
               yOffset += TextDraw.getLineHeight();
               ++i;
            }

            TextDraw.resetClip();
         }

         int itemIndex = 0;

         // itemIndex equals row * 7 + col; slot 9 (row 1, column 2) is drawn at (8 + 2 * 23, 32 +
         // 1 * 23) = (54, 55).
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

         int selectedX = this.layout[3][0] + this.cursor % 7 * (this.layout[3][2] + 1);
         int selectedY = this.layout[3][1] + this.cursor / 7 * (this.layout[3][3] + 1);
         BaseScreen.drawCursor(selectedX, selectedY, this.layout[3][2], this.layout[3][3]);
         // The center label is shown only over an occupied slot, matching onCenterSoftKey, which
         // ignores empty slots.
         if (this.slots[this.cursor] != null) {
            this.setSoftKeys(this.labels[0], this.labels[1], this.labels[2]);
         } else {
            this.setSoftKeys(this.labels[0], null, this.labels[2]);
         }
      } else if (this.mode == 1) {
         this.bagPanel.paintList();
         this.setSoftKeys(this.labels[0], "Применить", this.labels[2]);
      } else if (this.mode == 2) {
         this.marketPanel.paintItems();
         this.setSoftKeys(this.labels[0], "Применить", this.labels[2]);
      } else if (this.mode == 3) {
         BaseScreen.drawBackground(this.layout[0][0], this.layout[0][1], this.layout[0][2], this.layout[0][3]);
         BaseScreen.drawFrame(this.layout[1][0], this.layout[1][1], this.layout[1][2], this.layout[1][3]);
         BaseScreen.drawPanel(this.layout[2][0], this.layout[2][1], this.layout[2][2], this.layout[2][3]);

         BaseScreen.drawInputBox(this.layout[4][0], this.layout[4][1], this.layout[4][2], this.layout[4][3]);
         // The label is centered between the panel's left edge and the price box: x = 8 + (70 - 8)
         // / 2 = 39, y = 168 + 10 / 2 = 173.
         TextDraw.drawString("Цена", this.layout[2][0] + (this.layout[4][0] - this.layout[2][0]) / 2, this.layout[4][1] + this.layout[4][3] / 2, 3, 16776960, 0);
         if (this.cursor < this.slots.length && this.slots[this.cursor] != null) {
            this.slots[this.cursor].getName().draw(this.layout[1][0] + this.layout[1][2] / 2, this.layout[1][1] + this.layout[1][3] / 2, 3, true);
            TextDraw.drawNumber(this.slots[this.cursor].getSellPrice(), Resources.priceIcon, this.layout[4][0] + 4, this.layout[4][1] + this.layout[4][3] / 2, 5);
         }

         int itemIndex = 0;

         for(int row = 0; row < 5; ++row) {
            for(int col = 0; col < 7; ++col) {
               int slotX = this.layout[3][0] + col * (this.layout[3][2] + 1);
               int slotY = this.layout[3][1] + row * (this.layout[3][3] + 1);
               BaseScreen.drawInputBox(slotX, slotY, this.layout[3][2], this.layout[3][3]);
               if (itemIndex < this.slots.length && this.slots[itemIndex] != null) {
                  this.slots[itemIndex].drawIcon(slotX, slotY, this.layout[3][2], this.layout[3][3]);
               }

               ++itemIndex;
            }
         }

         int selectedX = this.layout[3][0] + this.cursor % 7 * (this.layout[3][2] + 1);
         int selectedY = this.layout[3][1] + this.cursor / 7 * (this.layout[3][3] + 1);
         BaseScreen.drawCursor(selectedX, selectedY, this.layout[3][2], this.layout[3][3]);
         // With the prompt open, the left soft key confirms the sale and the right one cancels it,
         // as handled in onLeftSoftKey and onRightSoftKey.
         if (this.quantityPanel != null) {
            this.quantityPanel.paint();
            this.setSoftKeys("ОК", "", "Назад");
         } else if (this.slots[this.cursor] != null) {
            this.setSoftKeys("Инф", "Продать", this.labels[2]);
         } else {
            this.setSoftKeys(null, null, this.labels[2]);
         }
      } else if (this.mode == 4) {
         this.descriptionPanel.paint();
         this.setSoftKeys(null, "ОК", "Назад");
      }

   }

   public final Item getSelectedItem() {
      return this.slots[this.cursor];
   }

   /**
    * When slots aliases items, the shared store also loses this item.
    */
   public final Item takeSelectedItem() {
      Item selectedItem = this.slots[this.cursor];
      this.slots[this.cursor] = null;
      return selectedItem;
   }

   /**
    * Stacks into the item's own slot: an existing count of 3 plus an incoming 2 becomes 5; an
    * empty slot takes the passed object itself.
    */
   public final void addItem(Item item) {
      if (this.slots[item.getSlot()] != null) {
         this.slots[item.getSlot()].setCount(this.slots[item.getSlot()].getCount() + item.getCount());
      } else {
         this.slots[item.getSlot()] = item;
      }

   }

   public final int getCursor() {
      return this.cursor;
   }

   /**
    * No range check is made, and paint and the key handlers index slots with this value.
    */
   public final void setCursor(int newCursor) {
      this.cursor = newCursor;
   }

   /**
    * The quantity prompt has first claim, then the panel modes; mode 4 ignores the key; modes 0
    * and 3 move the grid cursor.
    */
   public final void moveLeft() {
      if (this.quantityPanel != null) {
         this.quantityPanel.moveLeft();
      } else if (this.mode != 0 && this.mode != 3) {
         if (this.mode == 1) {
            this.bagPanel.moveLeft();
         } else if (this.mode == 2) {
            this.marketPanel.moveLeft();
         }
      } else if (this.cursor % 7 - 1 < 0) {
         // From the first column it wraps to the last column of the same row: 14 becomes 14 - 0 +
         // 6 = 20.
         this.cursor = this.cursor - this.cursor % 7 + 6;
      } else {
         --this.cursor;
      }

   }

   public final void moveRight() {
      if (this.quantityPanel != null) {
         this.quantityPanel.moveRight();
      } else if (this.mode != 0 && this.mode != 3) {
         if (this.mode == 1) {
            this.bagPanel.moveRight();
         } else if (this.mode == 2) {
            this.marketPanel.moveRight();
         }
      } else if (this.cursor % 7 + 1 >= 7) {
         // From the last column it wraps to the first column of the same row: 20 becomes 14.
         this.cursor -= this.cursor % 7;
      } else {
         ++this.cursor;
      }

   }

   public final void moveUp() {
      if (this.quantityPanel != null) {
         this.quantityPanel.moveUp();
      } else if (this.mode == 0 || this.mode == 3) {
         if (this.cursor - 7 < 0) {
            // From the top row it wraps to the bottom row in the same column: 3 becomes 28 + 3 =
            // 31.
            this.cursor = 28 + this.cursor % 7;
         } else {
            this.cursor -= 7;
         }
      } else if (this.mode == 1) {
         this.bagPanel.moveUp();
      } else if (this.mode == 2) {
         this.marketPanel.moveUp();
      }

   }

   public final void moveDown() {
      if (this.quantityPanel != null) {
         this.quantityPanel.moveDown();
      } else if (this.mode == 0 || this.mode == 3) {
         // From the bottom row it wraps to the top: at 30, 30 + 7 = 37 is past 35, so the cursor
         // becomes 30 % 7 = 2.
         if (this.cursor + 7 >= this.slots.length) {
            this.cursor %= 7;
         } else {
            this.cursor += 7;
         }
      } else if (this.mode == 1) {
         this.bagPanel.moveDown();
      } else if (this.mode == 2) {
         this.marketPanel.moveDown();
      }

   }

   /**
    * Nothing happens while the quantity prompt is open; a sale is confirmed with the left soft key
    * instead.
    */
   public final void onCenterSoftKey() {
      if (this.quantityPanel == null) {
         if (this.mode == 0) {
            if (this.slots[this.cursor] != null) {
               this.menuMode = 0;
               // The third entry reads unlock or lock to match the item's state. Entry order must
               // match onMenuItem.
               if (this.slots[this.cursor].isLocked()) {
                  MenuBuilder.show(new String[]{"Инф", "Применить", "Открыть", "Выкинуть", "Назад"}, this);
               } else {
                  MenuBuilder.show(new String[]{"Инф", "Применить", "Замок", "Выкинуть", "Назад"}, this);
               }
            }
         } else if (this.mode == 1) {
            if (this.bagPanel.getSelected() != null) {
               // Uses the cursor item on the chosen bag entry, then returns to the grid; without a
               // selection the mode stays.
               PetCommands.useOnPet(this.slots[this.cursor].getSlot(), this.bagPanel.getSelected().getId());
               this.mode = 0;
            }
         } else if (this.mode == 2) {
            if (this.marketPanel.getSelectedItem() != null) {
               PetCommands.useOnItem(this.slots[this.cursor].getSlot(), this.marketPanel.getSelectedItem().getSlot());
               this.mode = 0;
            }
         } else if (this.mode == 3) {
            if (this.slots[this.cursor] != null) {
               // Only items with a positive sell price open the prompt.
               if (this.slots[this.cursor].getSellPrice() > 0) {
                  this.quantityPanel = new NumberInput("Количество для продажи", Resources.goldIcon, 100, 2);
               } else {
                  Alerts.show("Нельзя продать");
               }
            }
         } else if (this.mode == 4 && this.slots[this.cursor] != null) {
            PetCommands.useItem(this.slots[this.cursor].getSlot());
            this.mode = 0;
         }
      }

   }

   public final void onLeftSoftKey() {
      if (this.quantityPanel != null) {
         // A zero amount is refused, and the prompt stays open.
         if (this.quantityPanel.getValue() > 0) {
            Inventory.sell(this.slots[this.cursor].getSlot(), this.quantityPanel.getValue());
            // After the sale is sent, the rest notice is shown and the prompt closes.
            RestNoticeScreen.showRestFor(90000L);
            this.quantityPanel = null;
         } else {
            Alerts.show("Количество не может быть 0");
         }
      } else if (this.mode == 0) {
         PetCommands.sortBag();
         RestNoticeScreen.showRestFor(90000L);
      } else if (this.mode == 3 && this.slots[this.cursor] != null) {
         ListScreen.showInfo(this.slots[this.cursor].getName(), this.slots[this.cursor].getDescription());
      }

   }

   /**
    * Backs out one level at a time: first the prompt, then panel modes back to the grid, and only
    * then the screen itself.
    */
   public final void onRightSoftKey() {
      if (this.quantityPanel != null) {
         this.quantityPanel = null;
      } else if (this.mode != 0 && this.mode != 3) {
         this.mode = 0;
         this.descriptionPanel = null;
      } else {
         this.close();
      }

   }

   public final void onFire() {
      // In selling mode the select key does nothing; a sale starts only through onCenterSoftKey.
      if (this.mode != 3) {
         this.onCenterSoftKey();
      }

   }

   public final void pointerPressed(int x, int y) {
      // Soft-key taps are checked first; the grid is hit-tested only in modes 0 and 3 with no
      // prompt open.
      if (!BaseScreen.handleSoftKeyTap(x, y)) {
         if (this.quantityPanel != null) {
            this.quantityPanel.onTouch(x, y);
         } else if (this.mode == 1) {
            this.bagPanel.pointerPressed(x, y);
         } else if (this.mode == 2) {
            this.marketPanel.pointerPressed(x, y);
         } else if (this.mode != 4 && x > this.layout[3][0] && x < this.layout[3][0] + (this.layout[3][2] + 1) * 7 && y > this.layout[3][1] && y < this.layout[3][1] + (this.layout[3][3] + 1) * 5) {
            // A tap at (60, 60) gives column 52 / 23 = 2 and row 28 / 23 = 1, so cell 2 + 7 = 9; a
            // second tap on the same cell acts like the select key.
            int i = (x - this.layout[3][0]) / (this.layout[3][2] + 1) + (y - this.layout[3][1]) / (this.layout[3][3] + 1) * 7;
            if (this.cursor != i) {
               this.cursor = i;
            } else {
               Navigator.selectCurrent();
            }
         }

      }
   }

   /**
    * command is the index of the chosen entry in whichever menu menuMode records; the last entry
    * of each menu has no branch.
    */
   public final void onMenuItem(int command) {
      if (this.menuMode == 0 && this.slots[this.cursor] != null) {
         if (command == 0) {
            ListScreen.showInfo(this.slots[this.cursor].getName(), this.slots[this.cursor].getDescription());
         } else if (command == 1) {
            // Types 0 and 6 are used at once, 1 opens the bag panel, 2 opens the market panel, and
            // 4 opens the target menu; any other type does nothing.
            if (this.slots[this.cursor].getType() != 0) {
               if (this.slots[this.cursor].getType() == 6) {
                  PetCommands.useItem(this.slots[this.cursor].getSlot());
               } else if (this.slots[this.cursor].getType() == 1) {
                  this.mode = 1;
               } else if (this.slots[this.cursor].getType() == 2) {
                  this.mode = 2;
               } else if (this.slots[this.cursor].getType() == 4) {
                  this.menuMode = 1;
                  MenuBuilder.show(new String[]{"Герой", "Питомцы", "Назад"}, this);
               }
            } else {
               PetCommands.useItem(this.slots[this.cursor].getSlot());
            }
         } else if (command == 2) {
            // The lock state is flipped through Inventory; the local item is not changed here.
            if (this.slots[this.cursor].isLocked()) {
               Inventory.setLocked(this.slots[this.cursor].getSlot(), false);
            } else {
               Inventory.setLocked(this.slots[this.cursor].getSlot(), true);
            }
         } else if (command == 3) {
            // Locked items are refused; otherwise a confirmation menu opens where only index 1
            // drops the item.
            if (this.slots[this.cursor].isLocked()) {
               Alerts.show("Замок");
            } else {
               this.menuMode = 2;
               MenuBuilder.show(new String[]{"Назад", "Выкинуть" + this.slots[this.cursor].getName()}, this);
            }
         }
      } else if (this.menuMode == 1 && this.slots[this.cursor] != null) {
         // In the target menu, index 0 opens the description panel (mode 4) and index 1 opens the
         // bag panel.
         if (command == 0) {
            this.mode = 4;
            this.descriptionPanel = new App(1);
         } else if (command == 1) {
            this.mode = 1;
         }
      } else if (this.menuMode == 2 && this.slots[this.cursor] != null) {
         if (command == 1) {
            PetCommands.dropItem(this.slots[this.cursor].getSlot());
         }
      }

   }
}
