/*
 * Shows a five-entry MenuBuilder menu with entry 1 preselected and highlighted. confirm() and fire
 * end the step only while entry 1 is selected. Scroll keys and taps are forwarded to the menu
 * unchanged.
 */
package unnamed;

final class QuestMenuScreen extends MenuScreen {
	private TextLabel hint;
	private MenuBuilder menu;
	private boolean active;

	public QuestMenuScreen() {
		this.hint = new TextLabel(new Button("Select -> NPC"),
				20, 20, 50);
		String[] strs = { "\u041A\u0432\u0435\u0441\u0442",
				"NPC", "\u041B\u043E\u043A \u0440\u044F\u0434\u043E\u043C",
				"\u041A\u0430\u0440\u0442\u0430", "\u041D\u0430\u0437\u0430\u0434" };
		this.menu = new MenuBuilder(strs, null, 130, true);
		this.active = true;
		
		// With entry 1 selected from the start, an immediate confirm completes the step.
		menu.setSelectedIndex(1);
	}

	@Override
	public boolean update() {
		menu.update();

		// Layout row 4 is entry 1's box, the same three-row offset as the other menu steps.
		BaseScreen.drawHighlight(menu.getLayout()[4][0], menu.getLayout()[4][1], menu.getLayout()[4][2], menu.getLayout()[4][3]);

		// Drawn after the highlight so the hint is on top.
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
		// Indexes 0 and 2 to 4 are ignored and the step stays active.
		if (1 == index) {
			active = false;
		}
	}

	@Override
	public void onAction() {
		// Fire is the same as the left soft key here.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }


}
