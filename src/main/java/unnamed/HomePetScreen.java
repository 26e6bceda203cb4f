/*
 * A step over an InGameMenuScreen that waits for menu entry 2. Each frame it paints the label and
 * menu, highlights tile row 3 when that tile's x is non-negative, and then forces the selection
 * back to 2. Either onAction or confirm ends the step on that entry.
 */
package unnamed;

final class HomePetScreen extends MenuScreen {

    private TextLabel label;
    private InGameMenuScreen menu;
    private boolean active;

    public HomePetScreen()
    {
        label = new TextLabel(new Button("Теперь у вас есть домашнее животное выберем - \"Pet"), 20, 20, 100);
        menu = new InGameMenuScreen();
        active = true;
    }

    public boolean update()
    {
        label.paint();
        menu.paint();

        // A negative x in the tile bounds skips the highlight for that frame.
        if(menu.getTiles()[3][0] >= 0)
            BaseScreen.drawHighlight(menu.getTiles()[3][0], menu.getTiles()[3][1], menu.getTiles()[3][2], menu.getTiles()[3][3]);

        // This runs after painting, so a scroll shows its move for one frame at most, and onAction
        // sees 2 unless a scroll came after the last update.
        menu.setSelected(2);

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
        if(menu.getSelected() == 2)
            active = false;
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
