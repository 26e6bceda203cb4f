/*
 * Shows a hint and highlights the left soft key until confirm() is called. Fire and the right soft
 * key are ignored, and taps go to handleSoftKeyTap.
 */
package unnamed;

final class ItemUseTutorialScreen extends MenuScreen {
	private boolean active;
	private TextLabel hint;

	public ItemUseTutorialScreen() {
		this.hint = new TextLabel(
				new Button("\u0422\u0435\u043F\u0435\u0440\u044C \u043F\u043E\u043D\u0438\u043C\u0430\u044E, \u0447\u0442\u043E \u0438\u0441\u043F\u043E\u043B\u044C\u0437\u043E\u0432\u0430\u043D\u0438\u0435 \u0441\u0440\u0435\u0434\u0441\u0442\u0432, \u043D\u0430\u0445\u043E\u0434\u044F\u0449\u0438\u0445\u0441\u044F \u043F\u043E\u0434 Select -\u003E \u043C\u0435\u043D\u044E"),
				20, 150, 100);
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		// For a 240-wide, 320-high screen with 30-pixel soft keys the box is 0, 290, 80 by 30, the
		// left third of the strip.
		BaseScreen.drawHighlight(0,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getWidth() / 3,BaseScreen.getSoftKeySize());

		return active;
	}

	@Override
	public void confirm() {
		// No condition is checked; the first left soft key always ends this step.
		active = false;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		BaseScreen.handleSoftKeyTap(x, y);
    }

}
