/*
 * A message step that paints a label and the bottom-left soft-key highlight each frame until
 * confirm clears active. Taps go to BaseScreen.handleSoftKeyTap, and onAction and onEnter do
 * nothing.
 */
package unnamed;

final class RoleIntroScreen extends MenuScreen {

    private TextLabel label;
    private boolean active;

    public RoleIntroScreen()
    {
        label = new TextLabel(new Button("Теперь, чтобы рассказать вам, как присвоить атрибут указывает на роль - Select -> меню"), 30, 150, 100);
        active = true;
    }

    public boolean update()
    {
        label.paint();
        // The box starts at x 0, spans a third of the screen width and is one soft-key height tall
        // at the bottom edge.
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
