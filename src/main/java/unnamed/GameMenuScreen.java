/*
 * Shows a seven-entry MenuBuilder menu with entry 3 preselected and boxed. The step ends only when
 * confirm() or onAction() reads selection 3, so scrolling away and confirming does nothing until
 * the user returns to it. Scroll keys and taps are forwarded unchanged to the menu, whose layout
 * positions the highlight each frame.
 */
package unnamed;

final class GameMenuScreen extends MenuScreen {
	private TextLabel hint;
	private MenuBuilder menu;
	private boolean active;

	public GameMenuScreen() {
		this.hint = new TextLabel(new Button("Select -> \u0418\u0433\u0440\u044B \u043A\u0440\u044E\u043A"), 20, 20, 60);
		String[] strs = { "\u0412\u0435\u0440\u043D\u0443\u0442\u044C\u0441\u044F \u043A \u0438\u0433\u0440\u0435",
				"\u041D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438 \u0438\u0433\u0440\u044B", "\u0410\u0432\u0442\u043E\u0431\u043E\u0439",
				"\u0413\u043B\u0430\u0432\u043D\u044B\u0439 \u0430\u0432\u0442\u043E\u0431\u043E\u0439", "\u0412\u044B\u0439\u0442\u0438",
				"\u0423\u0434\u0430\u043B\u0438\u0442\u044C \u0433\u0435\u0440\u043E\u044F", "\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(strs, null, 130, true);
		this.active = true;
		
		// With entry 3 chosen from the start, the user can finish by confirming without moving.
		menu.setSelectedIndex(3);
	}

	@Override
	public boolean update() {
		menu.update();

		// This uses layout row 6 (entry 3) and is drawn after menu.update(), so the menu is not painted
		// over it.
		BaseScreen.drawHighlight(menu.getLayout()[6][0], menu.getLayout()[6][1], menu.getLayout()[6][2], menu.getLayout()[6][3]);

		// Drawn after the highlight so the hint stays readable on top.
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

		// Indexes 0 to 2 and 4 to 6 fall through, which keeps active true.
		if (3 == index) {
			active = false;
		}
	}

	@Override
	public void onAction() {
		// Fire is treated exactly like the left soft key.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }

}
