/*
 * Paints the QuestScreen, then the hint, then a highlight on the left soft key. Up and down are
 * forwarded to the QuestScreen, and taps go to its pointerPressed. Left and right are dropped, so
 * the tab set in the constructor cannot change.
 */
package unnamed;

/**
 * A step over an QuestScreen opened on tab 1; confirm applies the selected entry and always ends
 * the step.
 */
final class QuestPathScreen extends MenuScreen {
	private QuestScreen pathMenu;
	private TextLabel hint;
	private boolean active;

	public QuestPathScreen() {
		this.hint = new TextLabel(
				new Button(
						"\u0412\u044B\u0431\u0435\u0440\u0438\u0442\u0435 \u043C\u043E\u0433\u0443\u0442 \u0431\u044B\u0442\u044C \u0434\u043E\u0441\u0442\u0443\u043F\u043D\u044B \u0437\u0430\u0434\u0430\u043D\u0438\u044F \u0438 \u043D\u0430\u0436\u043C\u0438\u0442\u0435 -\u003E \u043D\u0430\u0439\u0442\u0438 \u0441\u0432\u043E\u0439 \u043F\u0443\u0442\u044C"),
				70, 120, 50);
		this.pathMenu = new QuestScreen();
		this.active = true;
		
		// Tab 1 is chosen once here; nothing later in this step switches tabs.
		pathMenu.setActiveTab(1);
	}

	@Override
	public boolean update() {
		pathMenu.paint();
		hint.draw();
		// The box is the left third of the soft-key strip, for example 0, 290, 80 by 30 on a 240
		// by 320 screen.
		BaseScreen.drawHighlight(0,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getWidth() / 3,BaseScreen.getSoftKeySize());

		return active;
	}

	@Override
	public void scrollUp() {
		pathMenu.moveUp();
	}

	@Override
	public void scrollDown() {
		pathMenu.moveDown();
	}

	/**
	 * Left and right are ignored so the user stays on tab 1.
	 */
	@Override
	public void scrollLeft() {
	}

	@Override
	public void scrollRight() {
	}

	@Override
	public void confirm() {
		// onLeftSoftKey() runs before the step closes, whatever entry is selected.
		pathMenu.onLeftSoftKey();
		active = false;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		pathMenu.pointerPressed(x, y);
    }


}
