/*
 * Draws a one-item inventory behind a five-entry MenuBuilder menu with entry 1 preselected. The
 * step ends when confirm() or fire finds entry 1 selected. Draw order each frame is inventory,
 * menu, highlight, then hint, so each layer covers the one before it.
 */
package unnamed;

final class ItemUseScreen extends MenuScreen {
	private MenuBuilder menu;
	private boolean active;
	private InventoryScreen list;
	private TextLabel hint;

	public ItemUseScreen(core.Item item) {
		this.hint = new TextLabel(
				new Button("Select -> \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u043E\u0432\u0430\u0442\u044C"),
				20, 20, 50);
		this.list = new InventoryScreen(0);
		String[] entries = { "\u0418\u043D\u0444",
				"\u041F\u0440\u0438\u043C\u0435\u043D\u0438\u0442\u044C", "\u041E\u0442\u043A\u0440\u044B\u0442\u044C",
				"\u0412\u044B\u043A\u0438\u043D\u0443\u0442\u044C", "\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(entries, null, 130, true);
		this.active = true;
		
		// The inventory only shows the given item; the menu keys never reach it.
		list.addItem(item);
		menu.setSelectedIndex(1);
	}

	@Override
	public boolean update() {
		list.paint();
		menu.update();

		// Layout row 4 is entry 1's box, the same offset of three rows that the other menu steps
		// use.
		BaseScreen.drawHighlight(menu.getLayout()[4][0], menu.getLayout()[4][1], menu.getLayout()[4][2], menu.getLayout()[4][3]);

		hint.draw();

		return active;
	}

	@Override
	public void scrollUp() {
		menu.scrollUp();
	}

	@Override
	public void scrollDown() {
		menu.scrollDown();
	}

	@Override
	public void scrollLeft() {
		menu.scrollLeft();
	}

	@Override
	public void scrollRight() {
		menu.scrollRight();
	}

	@Override
	public void confirm() {
		int index = menu.getSelectedIndex();
		// Other entries, such as the last one at index 4, leave the step running.
		if (1 == index) {
			active = false;
		}

	}

	@Override
	public void onAction() {
		// Fire and the left soft key share the same check.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }


}
