/*
 * Shows a nine-entry MenuBuilder menu with entry 3 preselected and highlighted. The step ends only
 * when confirm() or onAction() finds entry 3 selected. Choosing any other entry leaves the step
 * running. Scrolls and taps go straight to the menu, and update() reads the menu's layout to place
 * the highlight.
 */
package unnamed;

final class ChatMenuScreen extends MenuScreen {
	private TextLabel hint;
	private MenuBuilder menu;
	private boolean active;

	public ChatMenuScreen() {
		this.hint = new TextLabel(new Button("Select -> \u041B\u043E\u043A \u0447\u0430\u0442"), 20, 20, 50);
		String[] strs = { "\u0414\u0440\u0443\u0437\u044C\u044F", "\u041B\u0438\u0447\u043D\u044B\u0435",
				"\u041C\u0438\u0440", "\u041B\u043E\u043A \u0447\u0430\u0442", "\u041A\u043B\u0430\u043D",
				"\u0413\u0440\u0443\u043F\u043F\u0430", "GM", "\u0421\u0438\u0441\u0442\u0435\u043C\u0430",
				"\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(strs, null, 130, true);
		this.active = true;
		
		// Starting on entry 3 lets an immediate confirm finish the step without any scrolling.
		menu.setSelectedIndex(3);
	}

	@Override
	public boolean update() {
		menu.update();

		// The highlight uses layout row 6 (entry 3) and is drawn after menu.update(), so it sits over
		// the menu.
		BaseScreen.drawHighlight(menu.getLayout()[6][0], menu.getLayout()[6][1], menu.getLayout()[6][2], menu.getLayout()[6][3]);

		// The hint is drawn last so neither the menu nor the highlight covers it.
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

		// Any other index, including the last entry 8, is ignored and the step stays active.
		if (3 == index) {
			active = false;
		}
	}

	@Override
	public void onAction() {
		// Fire and the left soft key both reach this same index check.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }


}
