/*
 * A battle step that holds two units and ends only through onAction. It draws the battle and a
 * label, and forwards scroll keys and taps to the battle. onAction makes one applyAction call on
 * each unit and clears active, so the next update returns false.
 */
package unnamed;

final class CardMergeScreen extends MenuScreen {

    private TextLabel label;
    private BattleScreen battle;
    private boolean active;
    private Unit first, second;

    public CardMergeScreen(BattleScreen battle, Unit first, Unit second)
    {
        label = new TextLabel(new Button("Выберите Снять домашних животных"), 70, 120, 50);
        active = true;
        this.battle = battle;
        this.first = first;
        this.second = second;
    }

    public boolean update()
    {
        battle.draw();
        label.paint();
        return active;
    }

    public void scrollUp()
    {
        battle.scrollUp();
    }

    public void scrollDown()
    {
        battle.scrollDown();
    }

    public void scrollLeft()
    {
        battle.scrollLeft();
    }

    public void scrollRight()
    {
        battle.scrollRight();
    }

    public void confirm()
    {
    }

    public void onAction()
    {
        // The two calls differ only in the first argument: 0 for the first unit and 25 for the
        // second.
        first.applyAction(0, 100, 100, 0, 0);
        second.applyAction(25, 100, 100, 0, 0);

        active = false;
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        battle.onPointer(x, y);
    }
}
