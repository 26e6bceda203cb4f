/*
 * Shows a three-entry MenuBuilder menu with entry 1 preselected and highlighted. The step ends
 * when confirm() or fire finds entry 1 selected. Scrolls and taps are passed straight to the menu,
 * and update() takes the highlight box from the menu's layout after drawing it.
 */
package unnamed;

final class PetMenuScreen extends MenuScreen {
	private TextLabel hint;
	private MenuBuilder menu;
	private boolean active;

	public PetMenuScreen() {
		this.hint = new TextLabel(
				new Button("Select -> \u0435\u0437\u0434\u0430 \u0436\u0438\u0432\u043E\u0442\u043D\u043E\u0435"),
				20, 20, 50);
		String[] strs = { "\u041F\u0438\u0442\u043E\u043C\u0446\u044B",
				"\u041A\u043E\u0431\u044B\u043B\u0430 :)", "\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(strs, null, 130, true);
		this.active = true;
		
		// Starting on entry 1 lets the first confirm finish the step.
		menu.setSelectedIndex(1);
	}

	@Override
	public boolean update() {
		menu.update();

		// Row 4 corresponds to entry 1, using the three-row offset seen in the other menu steps.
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

		// Entries 0 and 2 are ignored, so active stays true.
		if (1 == index) {
			active = false;
		}
	}

	@Override
	public void onAction() {
		// Fire behaves exactly like the left soft key.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }


}
