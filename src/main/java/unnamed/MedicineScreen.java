/*
 * Draws an inventory that holds only the given item. Arrow keys and taps are passed to that
 * inventory. The step ends when confirm() or fire finds the inventory's selected item to be that
 * same object.
 */
package unnamed;

final class MedicineScreen extends MenuScreen {
	private InventoryScreen list;
	private TextLabel hint;
	private boolean active;
	private core.Item item;

	public MedicineScreen(core.Item item) {
		this.hint = new TextLabel(
				new Button(
						"Select -> \u041C\u0438\u043D\u0438 \u041A\u0440\u0430\u0441\u043D\u043E\u0433\u043E \u043C\u0435\u0434\u0438\u0446\u0438\u043D\u044B"),
				70, 120, 50);
		this.list = new InventoryScreen(0);
		this.active = true;

		// Keeping the reference lets onAction compare the selection by identity.
		this.item = item;
		list.addItem(item);
	}

	@Override
	public boolean update() {
		list.paint();
		hint.draw();

		return active;
	}

	@Override
	public void scrollUp() {
		list.moveUp();
	}

	@Override
	public void scrollDown() {
		list.moveDown();
	}

	@Override
	public void scrollLeft() {
		list.moveLeft();
	}

	@Override
	public void scrollRight() {
		list.moveRight();
	}

	@Override
	public void confirm() {
		onAction();
	}

	@Override
	public void onAction() {
		core.Item selected = list.getSelectedItem();
		// This is a reference comparison with ==, so an equal but distinct item would not end the
		// step.
		if (selected == item) {
			active = false;
		}
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		list.pointerPressed(x, y);
    }

}
