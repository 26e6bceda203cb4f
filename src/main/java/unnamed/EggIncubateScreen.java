/*
 * A message step that paints a label and highlights the left third of the soft-key bar. Only
 * confirm clears active; taps go to BaseScreen.handleSoftKeyTap, and onAction and onEnter do
 * nothing.
 */
package unnamed;

final class EggIncubateScreen extends MenuScreen {

    private TextLabel label;
    private boolean active;

    public EggIncubateScreen()
    {
        label = new TextLabel(new Button("Вы получаете животное яйца инкубационные Пусть его, Select -> меню"), 20, 20, 100);
        active = true;
    }

    public boolean update()
    {
        label.paint();
        // The box is one soft-key height tall at the bottom edge and a third of the screen width
        // wide, starting at x 0.
        BaseScreen.drawHighlight(0, BaseScreen.getHeight() - BaseScreen.getSoftKeySize(), BaseScreen.getWidth() / 3, BaseScreen.getSoftKeySize());
        return active;
    }

    public void confirm()
    {
        active = false;
    }

    public void onAction()
    {
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
