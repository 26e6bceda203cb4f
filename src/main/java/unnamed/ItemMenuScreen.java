package unnamed;

import core.Item;

final class ItemMenuScreen extends MenuScreen {

    private TextLabel label;
    private InventoryScreen inventory;
    private MenuBuilder menu;
    private Item item;
    private boolean active;

    /**
     * This is a single-item inventory with an action menu. Entry 1 is "Применить", and it is
     * preselected.
     */
    public ItemMenuScreen(Item item)
    {
        label = new TextLabel(new Button("Select -> использования"), 20, 20, 50);
        inventory = new InventoryScreen(0);
        menu = new MenuBuilder(new String[]{"Инф", "Применить", "Открыть", "Выкинуть", "Назад"}, null, 130, true);
        active = true;
        this.item = item;

        inventory.addItem(item);
        inventory.setCursor(14);

        menu.setSelected(1);
    }

    public boolean paint()
    {
        inventory.paint();

        menu.paint();
        // The highlight always uses the bounds of menu entry 4, whatever entry is selected.
        BaseScreen.highlight(menu.getItemBounds()[4][0], menu.getItemBounds()[4][1], menu.getItemBounds()[4][2], menu.getItemBounds()[4][3]);

        label.paint();
        return active;
    }

    public void onUp()
    {
        menu.moveUp();
    }

    public void onDown()
    {
        menu.moveDown();
    }

    public void onLeft()
    {
        menu.moveLeft();
    }

    public void onRight()
    {
        menu.moveRight();
    }

    /**
     * This runs only on entry 1. It ends the step, then reduces the stack for this item's id,
     * passing 0.
     */
    public void onMenu()
    {
        if(menu.getSelected() == 1)
        {
            active = false;

            InventoryScreen.reduceStack(item.getId(), 0);
        }
    }

    /**
     * Select and Menu share one path, so both keys must agree on which entry counts.
     */
    public void onSelect()
    {
        onMenu();
    }

    public void onBack()
    {
    }

    /**
     * Pointer input reaches only the action menu, never the inventory grid.
     */
    public void onPointer(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
