/*
 * A step over an InGameMenuScreen that starts on entry 1 and highlights tile row 2. Scroll keys
 * and taps go to the menu. confirm forwards to onAction, which ends the step only while entry 1 is
 * selected.
 */
package unnamed;

final class PetListScreen extends MenuScreen {

    private TextLabel label;
    private InGameMenuScreen menu;
    private boolean active;

    public PetListScreen()
    {
        label = new TextLabel(new Button("Select -> Пункт"), 20, 20, 50);
        menu = new InGameMenuScreen();
        active = true;

        // Entry 1 is preselected, so one confirm without scrolling is enough.
        menu.setSelected(1);
    }

    public boolean update()
    {
        label.paint();
        menu.paint();

        // Row 2 is marked whatever entry is selected, and a negative x skips the highlight.
        if(menu.getTiles()[2][0] >= 0)
            BaseScreen.drawHighlight(menu.getTiles()[2][0], menu.getTiles()[2][1], menu.getTiles()[2][2], menu.getTiles()[2][3]);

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
        if(menu.getSelected() == 1)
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
