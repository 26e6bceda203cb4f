/*
 * Shows storehouse stock as a paged menu with one page per row of the slots grid (seeds, fruits,
 * fertilizer), so the pager's page index is also the row index into slots. While the quantity
 * dialog is open it takes all navigation and touch input; otherwise the pager does. The center key
 * plants a seed on page 0 or applies fertilizer on page 2, decrementing the count and emptying the
 * slot at zero. On page 1 it opens a sell menu, and its partial-sale option opens the quantity
 * dialog, whose nonzero value is sold on the next center press.
 */
package unnamed;

import core.Resources;

public final class StorehouseScreen extends BaseScreen implements MenuListener {
	private Pager menu;
	/**
	 * The grid is stored without copying, so count changes and emptied slots made here are seen by
	 * whoever passed it in; a null entry is an empty slot.
	 */
	private StockItem[][] slots;
	/**
	 * Non-null only while the sale quantity is being chosen; each input method checks it first to
	 * route input to the dialog.
	 */
	private NumberInput quantityDialog;
	private ShopModel trader;

	/**
	 * Labels are built once here and are not refreshed, but every change to a count ends with
	 * close(), so a stale label is never shown.
	 */
	public StorehouseScreen(int index, ShopModel trader, StockItem[][] slots) {
		super(2);
		this.trader = trader;
		this.slots = slots;
		ItemList[] menus = new ItemList[slots.length];
		for (int row = 0; row < menus.length; row++) {
			String[] names = new String[slots[row].length];
			for (int column = 0; column < slots[row].length; column++) {
				// An empty slot leaves a null name at that position in the list.
				if (slots[row][column] != null) {
					if (row == 0) {
						// The suffix follows the name after a space, so a count of 3 ends the
						// label with "Семенной ×3".
						names[column] = new StringBuffer(String.valueOf(slots[row][column].getName()))
								.append(" Семенной ×").append(slots[row][column].getCount()).toString();
					} else if (row == 1) {
						names[column] = new StringBuffer(String.valueOf(slots[row][column].getName()))
								.append(" Фрукты ×").append(slots[row][column].getCount()).toString();
					} else {
						// Rows after the first two get no category word, so the count follows the
						// name directly, for example a count of 5 ends the label with "×5".
						names[column] = new StringBuffer(String.valueOf(slots[row][column].getName())).append("×")
								.append(slots[row][column].getCount()).toString();
					}
				}
			}
			menus[row] = new ItemList(null, names, 1, false);
		}
		menu = new Pager(new String[] { "Семена", "Фруктов", "Удобрение" }, menus);
		menu.setPage(index);
	}

	public final void paint() {
		menu.showMenu();
		if (quantityDialog != null) {
			quantityDialog.paint();
		}
		setSoftKeys("Открыть", "Выберите", "Назад"); //Open, Select, Back
	}

	public final void moveUp() {
		if (quantityDialog != null) {
			quantityDialog.moveUp();
			return;
		}
		menu.moveUp();
	}

	public final void moveDown() {
		if (quantityDialog != null) {
			quantityDialog.moveDown();
			return;
		}
		menu.moveDown();
	}

	public final void moveLeft() {
		if (quantityDialog != null) {
			quantityDialog.moveLeft();
			return;
		}
		menu.moveLeft();
	}

	public final void moveRight() {
		if (quantityDialog != null) {
			quantityDialog.moveRight();
			return;
		}
		menu.moveRight();
	}

	public final void onCenterSoftKey() {
		StockItem stock1;
		if (quantityDialog != null) {
			int count;
			// A zero quantity keeps the dialog open so another value can be entered.
			if ((count = quantityDialog.getValue()) == 0) {
				Alerts.show("Количество не может быть 0"); // Quantity can't be 0
				return;
			}
			ItemList menu1 = (ItemList) menu.getCurrentPage();
			// The selection cannot have moved since the dialog opened, because moves and taps went
			// to the dialog, so this is the item it was opened for.
			GameActions.sellItem((stock1 = slots[menu.getSelectedIndex()][menu1.getSelectedIndex()]).getId(), count);
			quantityDialog = null;
		} else {
			if (menu.getSelectedIndex() == 0) {
				ItemList menu1 = (ItemList) menu.getCurrentPage();
				// An empty slot or inactive trader returns without closing, leaving the screen
				// open.
				if ((stock1 = slots[menu.getSelectedIndex()][menu1.getSelectedIndex()]) != null && trader.active) {
					if (stock1.getCount() > 0) {
						trader.useSeed(stock1.getId());
						stock1.changeCount(-1);
						if (stock1.getCount() <= 0) {
							slots[menu.getSelectedIndex()][menu1.getSelectedIndex()] = null;
						}
					}
					// Closes even when the count was already zero and nothing was used.
					close();
					return;
				}
				return;
			}
			if (menu.getSelectedIndex() == 1) {
				MenuBuilder.show(new String[] {
						"Продано", //Sold
						"Часть продаже", //Part for sale
						"Назад" //Back
				}, this);
				return;
			}
			// Any page index other than 0, 1 or 2 is ignored.
			if (menu.getSelectedIndex() != 2) {
				return;
			}
			ItemList menu1 = (ItemList) menu.getCurrentPage();
			if ((stock1 = slots[menu.getSelectedIndex()][menu1.getSelectedIndex()]) == null || !trader.active)
				return;
			if (stock1.getCount() > 0) {
				trader.useFertilizer(stock1.getId());
				stock1.changeCount(-1);
				if (stock1.getCount() <= 0) {
					slots[menu.getSelectedIndex()][menu1.getSelectedIndex()] = null;
				}
			}
		}
		// Reached after a confirmed sale or a fertilizer use, whether or not any was used.
		close();
	}

	public final void onRightSoftKey() {
		close();
	}

	public final void onLeftSoftKey() {
		StockItem stock1;
		if (quantityDialog == null && (stock1 = slots[menu.getSelectedIndex()][((ItemList) menu.getCurrentPage()).getSelectedIndex()]) != null)
			GameActions.showItemInfo(stock1.getType(), stock1.getId());
	}

	public final void pointerPressed(int row, int column) {
		if (quantityDialog != null) {
			quantityDialog.onTouch(row, column);
			return;
		}
		menu.select(row, column);
		// The same tap also goes to the soft-key handler, so a tap on a soft-key area can trigger
		// its action.
		BaseScreen.handleSoftKeyTap(row, column);
	}

	public final void onMenuItem(int action) {
		// Action numbers follow the option order shown from the center key: 0 sells all, 1 asks
		// for a quantity, and 2 (Back) does nothing, leaving this screen open.
		if (action == 0) {
			GameActions.sellAll();
			trader.update();
			close();
			return;
		}
		if (action == 1) {
			ItemList menu1 = (ItemList) menu.getCurrentPage();
			StockItem stock1;
			if ((stock1 = slots[menu.getSelectedIndex()][menu1.getSelectedIndex()]) != null) {
				quantityDialog = new NumberInput("Количество для продажи", Resources.inputIcon,
						stock1.getCount(), 3);
			} else {
				Alerts.show("Есть не продажа элементов"); // Nothing to sell
			}
		}
	}

	/** Fire acts as the middle soft key. */
	public final void onFire() {
		onCenterSoftKey();
	}
}
