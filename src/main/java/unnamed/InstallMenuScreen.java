/*
 * A step over an InGameMenuScreen that starts with entry 7 selected and highlights tile row 8.
 * Scroll keys and taps go to the menu. onAction and confirm end the step only while entry 7 is
 * selected, so a player who scrolls away must come back to it.
 */
package unnamed;

final class InstallMenuScreen extends MenuScreen {

    private TextLabel label;
    private InGameMenuScreen menu;
    private boolean active;

    public InstallMenuScreen()
    {
        label = new TextLabel(new Button("Выберите - \"Установить"), 20, 20, 50);
        menu = new InGameMenuScreen();
        active = true;

        menu.setSelected(7);
    }

    public boolean update()
    {
        label.paint();
        menu.paint();

        // Row 8 is highlighted whatever entry is selected, and only while its x is non-negative.
        if(menu.getTiles()[8][0] >= 0)
            BaseScreen.drawHighlight(menu.getTiles()[8][0], menu.getTiles()[8][1], menu.getTiles()[8][2], menu.getTiles()[8][3]);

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
        if(menu.getSelected() == 7)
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
