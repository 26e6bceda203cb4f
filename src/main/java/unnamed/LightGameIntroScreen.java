/*
 * A message step that paints a label and marks the left third of the soft-key bar each frame. It
 * ends when confirm is called. Taps are passed to BaseScreen.handleSoftKeyTap, and onAction and
 * onEnter do nothing.
 */
package unnamed;

final class LightGameIntroScreen extends MenuScreen {

    private TextLabel label;
    private boolean active;

    public LightGameIntroScreen()
    {
        label = new TextLabel(new Button("Легкая игра узнать, как подключить выборов -> меню"), 20, 150, 100);
        active = true;
    }

    public boolean update()
    {
        label.paint();
        // The box starts at x 0, spans a third of the screen width and sits one soft-key height
        // above the bottom edge.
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
