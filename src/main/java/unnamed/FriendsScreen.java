/*
 * Lists friends in an ItemList, each row showing a name with its appended text. The center soft
 * key or fire visits the selected friend and closes the screen. Arrow keys and touches go straight
 * to the list.
 */
package unnamed;

public final class FriendsScreen extends BaseScreen
{
    private String[] friendNames;
    private ItemList friendMenu;
    
    /**
     * friends[0] holds the names and friends[1] the text appended to each name. friends[1] must be
     * at least as long as friends[0].
     */
    public FriendsScreen(final String[][] friends) {
        super(2);
        final String[] listItems = new String[friends[0].length];
        for (int i = 0; i < friends[0].length; ++i) {
            listItems[i] = friends[0][i] + friends[1][i];
        }
        this.friendMenu = new ItemList("Друзья", listItems, 1, false);
        // Only the bare names are kept, so a visit passes the name without the appended text.
        this.friendNames = friends[0];
    }
    
    public final void paint() {
        this.friendMenu.paint();
        this.setSoftKeys(null, "В", "Назад");
    }
    
    public final void moveUp() {
        this.friendMenu.moveUp();
    }
    
    public final void moveDown() {
        this.friendMenu.moveDown();
    }
    
    public final void moveLeft() {
        this.friendMenu.moveLeft();
    }
    
    public final void moveRight() {
        this.friendMenu.moveRight();
    }
    
    public final void onCenterSoftKey() {
        final int selectedIndex;
        // The range check covers a selection of -1 or an empty list; in that case nothing happens
        // and the screen stays open.
        if ((selectedIndex = this.friendMenu.getSelectedIndex()) >= 0 && selectedIndex < this.friendNames.length) {
            GameActions.visitFriend(this.friendNames[selectedIndex]);
            this.close();
        }
    }
    
    /** Fire acts as the middle soft key: visit. */
    public final void onFire() {
        this.onCenterSoftKey();
    }

    public final void onRightSoftKey() {
        this.close();
    }
    
    public final void onLeftSoftKey() {
    }
    
    public final void pointerPressed(final int n, final int n2) {
        this.friendMenu.pointerPressed(n, n2);
        // The list sees the tap first, then the soft key bar.
        this.handleSoftKeyTap(n, n2);
    }
}
