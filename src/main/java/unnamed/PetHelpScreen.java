/*
 * A step that paints a BagPanel and a label, highlights the left third of the soft-key bar, and
 * ends once any bag entry is selected. Up and down keys and taps move the bag selection. confirm
 * runs the same check as onAction, so either one ends the step when getSelected is non-null, and
 * neither does anything when it is null.
 */
package unnamed;

final class PetHelpScreen extends MenuScreen {

    private TextLabel label;
    private BagPanel bag;
    private boolean active;

    public PetHelpScreen()
    {
        label = new TextLabel(new Button("Пусть наши домашние животные помогают нам бороться -> Select Pet"), 20, 60, 100);
        bag = new BagPanel();
        active = true;
    }

    public boolean update()
    {
        bag.paint();
        label.paint();
        BaseScreen.drawHighlight(0, BaseScreen.getHeight() - BaseScreen.getSoftKeySize(), BaseScreen.getWidth() / 3, BaseScreen.getSoftKeySize());
        return active;
    }

    public void scrollUp()
    {
        bag.moveUp();
    }

    public void scrollDown()
    {
        bag.moveDown();
    }

    public void confirm()
    {
        onAction();
    }

    public void onAction()
    {
        if(bag.getSelected() != null)
            active = false;
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        bag.pointerPressed(x, y);
    }
}
