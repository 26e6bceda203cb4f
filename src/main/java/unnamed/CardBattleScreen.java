/*
 * A battle step that waits rather than reacts to input. It draws the battle and a label each frame
 * and forwards scroll keys and pointer taps to the battle. Each update polls both units, and once
 * both report ready it removes unit id 9, puts the stored item into the inventory and returns
 * false. confirm, onAction and onEnter do nothing, so that check is the only way out.
 */
package unnamed;

import core.Item;

final class CardBattleScreen extends MenuScreen {

    private TextLabel label;
    private BattleScreen battle;
    private boolean active;
    private Unit first, second;
    private Item item;

    public CardBattleScreen(BattleScreen battle, Unit first, Unit second, Item item)
    {
        label = new TextLabel(new Button("Выберите Снять домашних животных"), 70, 120, 50);
        active = true;
        this.battle = battle;
        this.first = first;
        this.second = second;
        this.item = item;
    }

    public boolean update()
    {
        battle.draw();
        label.paint();

        // Both units are polled every frame; the removal, the item hand-back and the end of the
        // step all happen in the same frame, the first one in which both are ready.
        if(first.isReady() && second.isReady()) //wait until both units are done
        {
            BattleScreen.removeUnitById(9);

            InventoryScreen.putItem(item);

            active = false;
        }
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
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        battle.onPointer(x, y);
    }
}
