/*
 * Shows one of two views of pet storage, picked by the constructor used. One is a bag menu for
 * depositing a pet. The other is a library list, read from a DataReader, for withdrawing a pet.
 * Each constructor sets only one of menu and library, and every input method sends the event to
 * menu when it is set and to library otherwise. slotCount is the count that both views check
 * before acting and raise by one after each deposit or withdraw.
 */
package unnamed;

import core.Profile;

public final class PetLibraryMenu extends BaseScreen implements TextInputListener {
   private int selectedIndex = 0;
   private ItemList library;
   private BagPanel menu;
   private int slotCount;

   // Storage view: only the bag menu is shown.
   public PetLibraryMenu(int slotCount) {
      super(2);
      this.slotCount = slotCount;
      String[] labels = new String[3];
      labels[1] = "Хранение";
      labels[2] = "Назад";
      this.menu = new BagPanel(labels);
      // the storage view shows the bag's soft keys
      this.copySoftKeys(this.menu);
   }

   // Library view: entries are read as (slot, name) pairs.
   public PetLibraryMenu(DataReader reader) {
      super(2);
      // The stream holds this count first, then one byte with the number of entries, then the
      // entries themselves.
      this.slotCount = reader.readInt();
      String[] names = new String[16];
      int count = reader.readByte();

      for(int i = 0; i < count; ++i) {
         int slot = reader.readByte();
         String name = reader.readString();
         // A name is read even when its slot falls outside 0..15 and is dropped, so the reader
         // stays aligned on the next pair.
         if (slot >= 0 && slot < names.length) {
            names[slot] = name;
         }
      }

      this.library = new ItemList("Pet библиотека", names, 1, true);
   }

   public final void paint() {
      if (this.menu != null) {
         this.menu.paint();
      } else {
         this.library.paint();
         this.setSoftKeys("Имя библиотеки", "Удалить", "Назад");
      }

   }

   public final int getSelectedIndex() {
      return this.selectedIndex;
   }

   public final void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }

   public final void moveLeft() {
      if (this.menu != null) {
         this.menu.moveLeft();
      } else {
         this.library.moveLeft();
      }

   }

   public final void moveRight() {
      if (this.menu != null) {
         this.menu.moveRight();
      } else {
         this.library.moveRight();
      }

   }

   public final void moveUp() {
      if (this.menu != null) {
         this.menu.moveUp();
      } else {
         this.library.moveUp();
      }

   }

   public final void moveDown() {
      if (this.menu != null) {
         this.menu.moveDown();
      } else {
         this.library.moveDown();
      }

   }

   public final void onFire() {
      if (this.menu != null) {
         // Deposits stop at 16 stored pets. slotCount is raised locally after sending, so a second
         // fire in the same view sees the new count.
         if (this.slotCount >= 16) {
            Alerts.show("Склад полон");
            return;
         }

         if (this.menu.getSelected() == null) {
            return;
         }

         Profile pet = this.menu.getSelected();
         Inventory.depositItem(pet.getId());
         ++this.slotCount;
      } else {
         if (this.library.getSelected() == null) {
            return;
         }

         // A withdraw is refused once slotCount reaches 4.
         if (this.slotCount >= 4) {
            Alerts.show("Нет места");
            return;
         }

         // The index is read before removeSelected, so the withdraw names the entry that was
         // selected when fire was pressed.
         int index = this.library.getSelectedIndex();
         this.library.removeSelected();
         ++this.slotCount;
         Inventory.withdrawItem(index);
      }

   }

   public final void onLeftSoftKey() {
      if (this.menu == null) {
         // The entered name comes back through applyEnteredText, because this screen is passed as
         // the listener; the storage view has no such key.
         TextInputDialog.show("Склад имя", 5, this);
      }

   }

   public final void onRightSoftKey() {
      this.close();
   }

   public final void onCenterSoftKey() {
      this.onFire();
   }

   public final void pointerPressed(int x, int y) {
      // A tap on a soft key is handled there and is not passed on to the list.
      if (!BaseScreen.handleSoftKeyTap(x, y)) {
         if (this.menu != null) {
            this.menu.pointerPressed(x, y);
         } else if (this.library != null) {
            this.library.pointerPressed(x, y);
         }

      }
   }

   public final void applyEnteredText() {
      String name = TextInputDialog.getResult();
      Inventory.renameStorage(name);
   }
}
