/*
 * A step over a ShopPanel built from one Shop and three buttons. It starts on button 1 and ends
 * when confirm, or onAction forwarding to it, runs with button 1 selected. Each frame it paints
 * the label and the shop, then a highlight below item row 4.
 */
package unnamed;

import core.Shop;

final class SellTutorialScreen extends MenuScreen {

    private TextLabel label;
    private ShopPanel shop;
    private boolean active;

    public SellTutorialScreen()
    {
        label = new TextLabel(new Button("Select -> продажа"), 30, 20, 100);
        shop = new ShopPanel(new Shop("Продовольственные магазины которые", 8, new byte[]{13}), null, new Button[]{new Button("Купить"),
            new Button("Продажа"), new Button("Назад")});
        active = true;

        // Button 1 is preselected, so one confirm without scrolling ends the step.
        shop.setSelected(1);
    }

    public boolean update()
    {
        label.paint();
        shop.paint();

        // The box keeps row 4's x, width and height but moves down by its height plus one pixel;
        // e.g. y 100 and height 20 draw it at y 121.
        BaseScreen.drawHighlight(shop.getItemBounds()[4][0], (shop.getItemBounds()[4][1] + shop.getItemBounds()[4][3] + 1), shop.getItemBounds()[4][2], shop.getItemBounds()[4][3]);

        return active;
    }

    public void scrollUp()
    {
        shop.moveUp();
    }

    public void scrollDown()
    {
        shop.moveDown();
    }

    public void confirm()
    {
        // Any other selection does nothing, so the player must return to button 1 after scrolling
        // away.
        if(shop.getSelected() == 1)
            active = false;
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
        shop.onClick(x, y);
    }
}
