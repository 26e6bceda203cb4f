/*
 * A selling step in two stages, run over an InventoryScreen seeded with one stack of the screen's
 * own item. First, onAction, with that item selected and no quantity panel open, calls
 * onCenterSoftKey and swaps the label for quantity instructions. Then confirm reads the open
 * quantity panel: exactly 15 ends the step, and any other value replaces the label with a prompt
 * to set 15.
 */
package unnamed;

import core.Item;

final class MedicineShopScreen extends MenuScreen {

    private TextLabel label;
    private InventoryScreen inventory;
    private boolean active;
    private Item item;

    public MedicineShopScreen()
    {
        label = new TextLabel(new Button("Select -> Мини Красного Медицина -> продажа"), 70, 120, 50);
        inventory = new InventoryScreen(3);
        active = true;
        item = new Item(new Button("Миниатюрный красный медицины"), 0, 4, new Button[]{new Button("Жизнь восстановления")}, 0, 15, 20);

        // The stack's count is set before the item is added to the inventory.
        item.setCount(2);
        inventory.addItem(item);
    }

    public boolean update()
    {
        inventory.paint();
        label.paint();
        return active;
    }

    public void scrollUp()
    {
        inventory.moveUp();
    }

    public void scrollDown()
    {
        inventory.moveDown();
    }

    public void scrollLeft()
    {
        inventory.moveLeft();
    }

    public void scrollRight()
    {
        inventory.moveRight();
    }

    public void confirm()
    {
        // With no quantity panel open, confirm does nothing, so it only works after a successful
        // onAction.
        if(inventory.getQuantityPanel() != null)
        {
            // Only 15 passes; e.g. 14 or 16 keep the step active and show the correction label,
            // which stays until confirm runs again.
            if(inventory.getQuantityPanel().getValue() == 15)
                active = false;
            else label = new TextLabel(new Button("Чтобы установить число продажу и точки продаж до 15"), 10, 10, 156);
        }
    }

    public void onAction()
    {
        // While a panel exists or another item is selected, onAction does nothing, so a second
        // press cannot open the panel again or reset the label.
        if(inventory.getSelectedItem() == item && inventory.getQuantityPanel() == null)
        {
            inventory.onCenterSoftKey();

            label = new TextLabel(new Button("Количество цифр левую и правую клавиши со стрелками для перемещения вверх и вниз, чтобы изменить размер фигуры, теперь будет продавать цифровые а затем был переведен на 15"), 10, 10, 156);
        }
    }

    public void onEnter()
    {
    }

    public void onClick(int x, int y, BaseScreen screen)
    {
        inventory.pointerPressed(x, y);
    }
}
