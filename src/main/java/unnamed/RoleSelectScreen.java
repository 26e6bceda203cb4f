/*
 * A step over an InGameMenuScreen that ends on menu entry 0 and highlights tile row 1. Scroll keys
 * and taps go to the menu, and confirm forwards to onAction. No selection is forced at any point,
 * so the player must reach entry 0 from wherever the menu starts.
 */
package unnamed;

final class RoleSelectScreen extends MenuScreen {

    private TextLabel label;
    private InGameMenuScreen menu;
    private boolean active;

    /**
     * No initial selection is set, so the menu starts wherever InGameMenuScreen defaults.
     */
    public RoleSelectScreen()
    {
        label = new TextLabel(new Button("Select -> Роль"), 20, 20, 50);
        menu = new InGameMenuScreen();
        active = true;
    }

    public boolean update()
    {
        label.paint();
        menu.paint();

        // A negative x in row 1's bounds skips the highlight; otherwise it is drawn whatever entry
        // is selected.
        if(menu.getTiles()[1][0] >= 0)
            BaseScreen.drawHighlight(menu.getTiles()[1][0], menu.getTiles()[1][1], menu.getTiles()[1][2], menu.getTiles()[1][3]);

        return active;
    }

    public void scrollUp()
    {
        menu.moveUp();
    }

    public void scrollDown()
    {
        menu.moveDown();
    }

    public void confirm()
    {
        onAction();
    }

    public void onAction()
    {
        // Any entry other than 0 leaves the step active, and nothing else is done.
        if(menu.getSelected() == 0)
        {
            active = false;
        }
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
