/*
 * Draws a one-item inventory behind a three-entry MenuBuilder menu. The step ends when confirm()
 * or fire finds entry 0 selected.
 */
package unnamed;

final class PeopleScreen extends MenuScreen {
	private MenuBuilder menu;
	private boolean active;
	private InventoryScreen list;
	private TextLabel hint;

	public PeopleScreen(core.Item item) {
		this.hint = new TextLabel(new Button("Select -> \u041B\u044E\u0434\u0438"),
				20, 20, 50);
		this.list = new InventoryScreen(0);
		String[] strs = { "\u041B\u044E\u0434\u0438",
				"\u041F\u0438\u0442\u043E\u043C\u0446\u044B", "\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(strs, null, 130, true);
		this.active = true;

		// The item is only shown in the inventory; selection is judged on the menu alone.
		list.addItem(item);
	}

	@Override
	public boolean update() {
		list.paint();
		menu.update();

		// Layout row 3 is entry 0's box, three rows ahead of its entry index as in the other menu
		// steps.
		BaseScreen.drawHighlight(menu.getLayout()[3][0], menu.getLayout()[3][1], menu.getLayout()[3][2], menu.getLayout()[3][3]);

		// The hint is painted last so it sits above the menu and highlight.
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
		// Entries 1 and 2 are ignored and the step keeps running.
		if (0 == index) {
			active = false;
		}

	}

	@Override
	public void onAction() {
		// Fire repeats the left soft key's check.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }

}
