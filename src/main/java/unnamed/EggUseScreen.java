/*
 * A step that builds its own InventoryScreen holding one given item. It lets the player move that
 * inventory's cursor with the four scroll keys or a tap. The step ends when onAction finds that
 * exact item selected; confirm does nothing.
 */
package unnamed;

import core.Item;

final class EggUseScreen extends MenuScreen {

    private TextLabel label;
    private InventoryScreen inventory;
    private boolean active;
    private Item item;

    public EggUseScreen(Item item)
    {
        label = new TextLabel(new Button("Выберите для использования животного яйца"), 70, 120, 50);
        inventory = new InventoryScreen(0);
        active = true;
        this.item = item;

        inventory.addItem(item);

        // The cursor starts at position 14 before any input.
        inventory.setCursor(14);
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
    }

    public void onAction()
    {
        // Reference comparison: only the instance passed to the constructor ends the step, and any
        // other selection leaves it active.
        if(inventory.getSelectedItem() == item)
        {
            active = false;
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
