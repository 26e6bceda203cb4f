/*
 * A battle step that asks for one given item in the battle's item menu. It draws the battle and a
 * label, and forwards scroll keys and taps to the battle. onAction compares the menu's selection
 * with the stored item; on a match it fires the battle action and ends, and on any other selection
 * it does nothing.
 */
package unnamed;

import core.Item;

final class CardCaptureScreen extends MenuScreen {

    private TextLabel label;
    private BattleScreen battle;
    private boolean active;
    private Item item;

    public CardCaptureScreen(BattleScreen battle, Item item)
    {
        label = new TextLabel(new Button("Select -> карты захвата"), 70, 120, 50);
        active = true;
        this.battle = battle;
        this.item = item;

        // The item menu's cursor is placed at position 14 before any input arrives.
        BattleScreen.getItemMenu().setCursor(14);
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
        // The comparison is by reference (==), so only the exact Item instance given to the
        // constructor counts, not an equal copy.
        if(BattleScreen.getItemMenu().getSelectedItem() == item)
        {
            label = new TextLabel(new Button("Выберите Снять домашних животных"), 20, 20, 50);
            battle.fireAction();
            active = false;
        }
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        battle.onPointer(x, y);
    }
}
