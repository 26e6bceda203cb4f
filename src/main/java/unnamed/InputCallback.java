package unnamed;

/**
 * The text-entry callback of the in-game menu's "set up a stall" entry: the text entered is the
 * stall's name (at most 8 characters). It asks the server to open the stall under that name and
 * shows the wait notice; the reply opens the stall's pricing screen (StallPriceScreen).
 */
public final class InputCallback implements TextInputListener {

    private final InGameMenuScreen menu;

    /** @param menu the menu the name was asked from */
    public InputCallback(InGameMenuScreen menu) {
        this.menu = menu;
    }

    public InGameMenuScreen getMenu() {
        return this.menu;
    }

    public void applyEnteredText() {
        String name = TextInputDialog.getResult();
        if (name != null && name.length() > 0) {
            Inventory.openStall(name);
            RestNoticeScreen.showRestFor(90000L);
        }
    }
}
