package unnamed;

import core.Profile;

/**
 * Tabbed character view. Every input except goBack is passed to the Pager.
 */
public final class CharacterScreen2 extends Page {
   private Pager tabs;

   public CharacterScreen2(Profile profile) {
      super(2);
      // Titles and pages pair up by position, so both arrays must keep the same order and length.
      this.tabs = new Pager(
         new String[]{"Статус", "Вещи", "Статы", "Магия"},
         new Page[]{
            new StatusPanel(profile.getRenderer(), profile.getValues()),
            new EquipmentScreen(profile.getId(), profile),
            new StatsPanel(profile),
            new SpellListPanel(profile.getId(), profile.getSpells())
         }
      );
   }

   public final void draw() {
      this.tabs.draw();
   }

   public final void onLeft() {
      this.tabs.onLeft();
   }

   public final void onRight() {
      this.tabs.onRight();
   }

   public final void moveUp() {
      this.tabs.moveUp();
   }

   public final void moveDown() {
      this.tabs.moveDown();
   }

   public final void onLeftSoftKey() {
      this.tabs.onLeftSoftKey();
   }

   public final void goBack() {
      this.close();
   }

   public final void activate() {
      this.tabs.activate();
   }

   public final void confirm() {
      this.tabs.confirm();
   }

   public final void onClick(int x, int y) {
      this.tabs.onClick(x, y);
   }
}
