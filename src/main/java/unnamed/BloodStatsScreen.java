package unnamed;

final class BloodStatsScreen extends MenuScreen {

    private TextLabel label, stats;
    private App app;
    private boolean active, confirmed;

    /**
     * This step has two stages. Select confirms the app values, and Menu then ends the screen.
     */
    public BloodStatsScreen()
    {
        label = new TextLabel(new Button("Выберите сверху вниз левую подтвердил Модифицированные"), 0, 0, 120);
        stats = new TextLabel(new Button("Жизнь = количество крови \n \n синий силы силу = = = метод наступления атаки \n \n интеллектуальной шарм = Ловкость = Скорость контроля"), 136, 0, 40);
        app = new App(2);
        active = true;
        confirmed = false;
    }

    public boolean paint()
    {
        app.paint();

        label.paint();
        stats.paint();

        // The bottom-left bar highlight appears only after a confirm, which marks Menu as the next
        // key to press.
        if(confirmed)
            BaseScreen.highlight(0, BaseScreen.getScreenHeight() - BaseScreen.getBarHeight(), BaseScreen.getScreenWidth() / 3, BaseScreen.getBarHeight());

        return active;
    }

    public void onUp()
    {
        app.moveUp();
    }

    public void onDown()
    {
        app.moveDown();
    }

    /**
     * Left and Right are deliberately ignored, so only Up and Down change the app selection.
     */
    public void onLeft()
    {
    }

    public void onRight()
    {
    }

    public void onMenu()
    {
        if(confirmed)
            active = false;
    }

    /**
     * Every Select calls confirm again, not just the first one.
     */
    public void onSelect()
    {
        app.confirm();

        confirmed = true;
    }

    public void onBack()
    {
    }

    public void onPointer(int x, int y, BaseScreen screen)
    {
        app.onClick(x, y);
    }
}
