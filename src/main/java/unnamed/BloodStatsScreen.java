/*
 * A guided step that paints an App panel under two text labels each frame and ends in two stages.
 * onAction passes the confirmation to the App and sets confirmed. From then on update highlights
 * the bottom-left soft-key area, and a later confirm clears active, so update returns false. Up
 * and down keys and taps go to the App, and left and right keys do nothing.
 */
package unnamed;

final class BloodStatsScreen extends MenuScreen {

    private TextLabel label, stats;
    private App app;
    private boolean active, confirmed;

    public BloodStatsScreen()
    {
        label = new TextLabel(new Button("Выберите сверху вниз левую подтвердил Модифицированные"), 0, 0, 120);
        stats = new TextLabel(new Button("Жизнь = количество крови \n \n синий силы силу = = = метод наступления атаки \n \n интеллектуальной шарм = Ловкость = Скорость контроля"), 136, 220, 40); // at the bottom: widened, it stays clear of the label
        app = new App(2);
        active = true;
        confirmed = false;
    }

    public boolean update()
    {
        app.paint();

        label.paint();
        stats.paint();

        // The rectangle spans one soft-key height at the bottom and a third of the screen width;
        // e.g. a 240×320 screen with a soft-key size of 40 gives x 0, y 280, width 80, height 40.
        if(confirmed)
            BaseScreen.drawHighlight(0, BaseScreen.getHeight() - BaseScreen.getSoftKeySize(), BaseScreen.getWidth() / 3, BaseScreen.getSoftKeySize());

        return active;
    }

    public void scrollUp()
    {
        app.moveUp();
    }

    public void scrollDown()
    {
        app.moveDown();
    }

    public void scrollLeft()
    {
    }

    public void scrollRight()
    {
    }

    public void confirm()
    {
        // A confirm before any onAction is ignored, so the step cannot end without first passing
        // the confirmation to the App.
        if(confirmed)
            active = false;
    }

    public void onAction()
    {
        app.confirm();

        confirmed = true;
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        app.onClick(x, y);
    }
}
