package unnamed;

import core.Profile;

/**
 * Tabbed character view. Every input except goBack is passed to the Pager.
 */
public final class PetProfileScreen extends BaseScreen {
   private Pager tabs;
   // the pet shown, so the server's new values for it can replace the tabs (refresh)
   private Profile profile;

   public PetProfileScreen(Profile profile) {
      super(2);
      this.profile = profile;
      // Titles and pages pair up by position, so both arrays must keep the same order and length.
      this.tabs = new Pager(
         new String[]{"Статус", "Вещи", "Статы", "Магия"},
         new BaseScreen[]{
            new StatusPanel(profile.getName(), profile.getValues()),
            new EquipmentScreen(profile.getId(), profile),
            new StatsPanel(profile),
            new SpellListPanel(profile.getId(), profile.getSpells())
         }
      );
   }

   public final void paint() {
      this.tabs.draw();
      // The tab pages label the soft keys; this screen shows them.
      this.copySoftKeys(this.tabs.getCurrentPage());
   }

   public final void moveLeft() {
      this.tabs.onLeft();
   }

   public final void moveRight() {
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

   public final void onRightSoftKey() {
      this.close();
   }

   public final void onCenterSoftKey() {
      this.tabs.activate();
   }

   public final void onFire() {
      this.tabs.confirm();
   }

   public final void pointerPressed(int x, int y) {
      this.tabs.onClick(x, y);
   }

   /** The server's new values of the pet shown: the tabs are built again, on the same tab. */
   public final void refresh(Profile changed) {
      if (changed != null && changed.getId() == this.profile.getId()) {
         PetProfileScreen fresh = new PetProfileScreen(changed);
         fresh.tabs.setPage(this.tabs.getSelectedIndex());
         this.profile = changed;
         this.tabs = fresh.tabs;
      }
   }

   /** The pet shown. */
   public final Profile getProfile() {
      return this.profile;
   }
}
