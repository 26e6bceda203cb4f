/*
 * Sells stock items: each row of items becomes one ItemList tab under a Pager, labelled with name
 * and price. The screen has two modes, keyed on quantityPicker. While it is null, keys and touches
 * browse the tabs. Once the center key creates it, arrows and touches go to the picker until a
 * purchase or the right key clears it. The item to buy or describe is looked up from the current
 * tab index and that tab's list selection.
 */
package unnamed;

import core.Resources;

public final class ShopScreen extends BaseScreen
{
    private Pager tabs;
    private StockItem[][] items;
    private NumberInput quantityPicker;
    
    public ShopScreen(final StockItem[][] items) {
        super(2);
        this.items = items;
        final ItemList[] listControls = new ItemList[items.length];
        for (int i = 0; i < listControls.length; ++i) {
            final String[] listItems = new String[items[i].length];
            for (int j = 0; j < items[i].length; ++j) {
                // Types 2 and 3 get the second price suffix; every other type gets the first.
                if (items[i][j].getType() != 2 && items[i][j].getType() != 3) {
                    listItems[j] = items[i][j].getName() + "(" + items[i][j].getPrice() + "Денег)";
                }
                else {
                    listItems[j] = items[i][j].getName() + "(" + items[i][j].getPrice() + "Слиток)";
                }
            }
            listControls[i] = new ItemList(null, listItems, 1, false);
        }
        this.tabs = new Pager(new String[]{ "Семена", "Инструменты" }, listControls);
    }
    
    public final void paint() {
        this.tabs.draw();
        if (this.quantityPicker != null) {
            this.quantityPicker.paint();
        }
        this.setSoftKeys("Открыть", "Купить", "Назад");
    }
    
    public final void moveUp() {
        if (this.quantityPicker != null) {
            this.quantityPicker.moveUp();
            return;
        }
        this.tabs.moveUp();
    }
    
    public final void moveDown() {
        if (this.quantityPicker != null) {
            this.quantityPicker.moveDown();
            return;
        }
        this.tabs.moveDown();
    }
    
    public final void moveLeft() {
        if (this.quantityPicker != null) {
            this.quantityPicker.moveLeft();
            return;
        }
        this.tabs.moveLeft();
    }
    
    public final void moveRight() {
        if (this.quantityPicker != null) {
            this.quantityPicker.moveRight();
            return;
        }
        this.tabs.moveRight();
    }
    
    public final void onCenterSoftKey() {
        if (this.quantityPicker == null) {
            this.quantityPicker = new NumberInput("Количество", Resources.inputFont, 999, 3);
            return;
        }
        final int value = this.quantityPicker.getValue();
        // A zero quantity only raises an alert; the picker stays open for another try.
        if (value == 0) {
            Alerts.show("Количество не может быть 0");
            return;
        }
        // Indexes items[tab][row], so the tab order and each list's order must match the items
        // array the constructor was given.
        final StockItem stockItem = this.items[this.tabs.selectedIndex()][((ItemList)this.tabs.selected()).getSelectedIndex()];
        GameActions.buyItem(stockItem.getType(), stockItem.getId(), value);
        this.quantityPicker = null;
    }
    
    /**
     * Back first cancels the picker and only closes the screen when no picker is open.
     */
    public final void onRightSoftKey() {
        if (this.quantityPicker != null) {
            this.quantityPicker = null;
            return;
        }
        this.close();
    }
    
    public final void onLeftSoftKey() {
        if (this.quantityPicker == null) {
            final StockItem stockItem = this.items[this.tabs.selectedIndex()][((ItemList)this.tabs.selected()).getSelectedIndex()];
            GameActions.showItemInfo(stockItem.getType(), stockItem.getId());
        }
    }
    
    public final void pointerPressed(final int n, final int n2) {
        if (this.quantityPicker != null) {
            this.quantityPicker.onTouch(n, n2);
            return;
        }
        this.tabs.onTouch(n, n2);
        // Soft key taps are only checked in browse mode; while the picker is open it takes every
        // touch.
        this.handleSoftKeyTap(n, n2);
    }

    /** Fire acts as the middle soft key. */
    public final void onFire() {
        this.onCenterSoftKey();
    }
}
