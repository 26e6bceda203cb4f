/*
 * A step that shows a private InventoryScreen holding one item beside an option menu, and waits
 * for menu entry 1. The four scroll keys and taps move the menu only, never the inventory, whose
 * cursor is set to 14 once at construction. onAction simply calls confirm. On entry 1, confirm
 * ends the step and reduces the stack through the static InventoryScreen.reduceStack, not through
 * the inventory instance held here.
 */
package unnamed;

import core.Item;

final class ItemMenuScreen extends MenuScreen {

    private TextLabel label;
    private InventoryScreen inventory;
    private MenuBuilder menu;
    private Item item;
    private boolean active;

    public ItemMenuScreen(Item item)
    {
        label = new TextLabel(new Button("Select -> использования"), 20, 20, 50);
        inventory = new InventoryScreen(0);
        menu = new MenuBuilder(new String[]{"Инф", "Применить", "Открыть", "Выкинуть", "Назад"}, null, 130, true);
        active = true;
        this.item = item;

        inventory.addItem(item);
        inventory.setCursor(14);

        // Entry 1 is preselected, so one confirm without scrolling completes the step.
        menu.setSelected(1);
    }

    public boolean update()
    {
        inventory.paint();

        menu.paint();
        // The highlight always uses layout row 4 (entry 1), whatever entry is selected.
        BaseScreen.drawHighlight(menu.getLayout()[4][0], menu.getLayout()[4][1], menu.getLayout()[4][2], menu.getLayout()[4][3]);

        // The label is painted after the menu and the highlight, so it lies on top of both.
        label.paint();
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

    public void scrollLeft()
    {
        menu.moveLeft();
    }

    public void scrollRight()
    {
        menu.moveRight();
    }

    /**
     * This runs only on entry 1. It ends the step, then empties this item's slot.
     */
    public void confirm()
    {
        if(menu.getSelected() == 1)
        {
            active = false;

            // The slot comes from item.getSlot() when confirm runs, not from the private
            // inventory's cursor.
            InventoryScreen.reduceStack(item.getSlot(), 0);
        }
    }

    public void onAction()
    {
        confirm();
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
