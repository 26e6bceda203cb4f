/*
 * Lists up to six spells of one owner in fixed slots and lets the player cast or delete the
 * selected one. Drawing, key moves and taps all share selectedIndex. Every action first checks it
 * against the array bounds and for a null entry, since moveDown can leave it at -1 when the array
 * is empty. Casting sends the owner and spell ids and then shows a rest notice. Deleting first
 * asks for confirmation through Alerts, whose answer comes back to onMenuItem.
 */
package unnamed;

import core.Spell;

final class SpellListPanel extends BaseScreen implements MenuListener {
   private Spell[] items;
   private int selectedIndex;
   private int[][] layout;
   private int ownerId;

   public SpellListPanel(int ownerId, Spell[] items) {
      super(0);
      this.items = items;
      // Rows 0-5 are the six spell slots, 20 high and 22 apart starting at y 64. Row 6 is the
      // inner frame, row 7 the title box and row 8 the full background.
      this.layout = new int[][]{
         {38, 64, 100, 20}, {38, 86, 100, 20}, {38, 108, 100, 20}, {38, 130, 100, 20}, {38, 152, 100, 20}, {38, 174, 100, 20}, {10, 32, 156, 170}, {30, 40, 116, 22}, {0, 26, 176, 194}
      };
      BaseScreen.setLayout(this.layout);
      this.ownerId = ownerId;
   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }

   public final void paint() {
      BaseScreen.drawPanel(this.layout[8][0], this.layout[8][1], this.layout[8][2], this.layout[8][3]);
      BaseScreen.drawPanel(this.layout[6][0], this.layout[6][1], this.layout[6][2], this.layout[6][3]);
      BaseScreen.drawShade(this.layout[7][0], this.layout[7][1], this.layout[7][2], this.layout[7][3]);
      // The title is centred by adding half the box size to its corner: (30 + 58, 40 + 11) = (88,
      // 51).
      TextDraw.draw("Магия", this.layout[7][0] + this.layout[7][2] / 2, this.layout[7][1] + this.layout[7][3] / 2, 3, 16776960, 0);

      for(int slot = 0; slot < 6; ++slot) {
         BaseScreen.drawSlot(this.layout[slot][0], this.layout[slot][1], this.layout[slot][2], this.layout[slot][3]);
         // A name is drawn only when the slot has a spell, so an array shorter than six leaves the
         // remaining slots empty.
         if (slot < this.items.length && this.selectedIndex >= 0 && this.items[slot] != null) {
            this.items[slot].getName().draw(this.layout[slot][0] + this.layout[slot][2] / 2, this.layout[slot][1] + this.layout[slot][3] / 2, 3, true);
         }

         if (slot == this.selectedIndex) {
            BaseScreen.drawFrame(this.layout[slot][0], this.layout[slot][1], this.layout[slot][2], this.layout[slot][3]);
         }
      }

      // Delete and info keys appear only while a real spell is selected; otherwise only back is
      // offered.
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.length && this.items[this.selectedIndex] != null) {
         this.setSoftKeys("Удалить", "Инф", "Назад");
      } else {
         this.setSoftKeys(null, null, "Назад");
      }

   }

   public final void moveUp() {
      --this.selectedIndex;
      if (this.selectedIndex < 0) {
         this.selectedIndex = 0;
      }

   }

   /**
    * With an empty array this clamp sets the index to -1, which the guards elsewhere treat as no
    * selection.
    */
   public final void moveDown() {
      ++this.selectedIndex;
      if (this.selectedIndex >= this.items.length) {
         this.selectedIndex = this.items.length - 1;
      }

   }

   public final void onLeftSoftKey() {
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.length && this.items[this.selectedIndex] != null) {
         Alerts.show(
            new ChatLine("Удалил:" + this.items[this.selectedIndex].getName()),
            new ChatLine[]{new ChatLine("Нет"), new ChatLine("Да")},
            this
         );
      }

   }

   public final void onFire() {
      if (this.selectedIndex >= 0 && this.selectedIndex < this.items.length && this.items[this.selectedIndex] != null) {
         Inventory.useSpell(this.ownerId, this.items[this.selectedIndex].getId());
         RestNoticeScreen.showRestFor(90000L);
      }
   }

   public final void onCenterSoftKey() {
      this.onFire();
   }

   public final void pointerPressed(int x, int y) {
      // Only the six slot rectangles can be tapped. The first tap selects a slot; a second tap on
      // it goes through Navigator.selectCurrent().
      for(int slot = 0; slot < 6; ++slot) {
         // Edges are inclusive: a tap at (50, 70) lies in slot 0, which spans x 38..138 and y
         // 64..84.
         if (x >= this.layout[slot][0]
            && x <= this.layout[slot][0] + this.layout[slot][2]
            && y >= this.layout[slot][1]
            && y <= this.layout[slot][1] + this.layout[slot][3]) {
            if (this.selectedIndex == slot) {
               Navigator.selectCurrent();
               return;
            }

            this.selectedIndex = slot;
            return;
         }
      }

      // Taps outside all six slots fall through to the soft key bar.
      BaseScreen.handleSoftKeyTap(x, y);
   }

   // Answer to the delete prompt: 1 is "Да".
   public final void onMenuItem(int choice) {
      // The selection is checked again here because the spell removed is whichever one is selected
      // when the answer arrives.
      if (choice == 1 && this.selectedIndex >= 0 && this.selectedIndex < this.items.length && this.items[this.selectedIndex] != null) {
         ItemStore.removeSpell(this.ownerId, this.items[this.selectedIndex].getId());
      }

   }
}
