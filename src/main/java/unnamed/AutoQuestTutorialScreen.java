/*
 * Shows one hint over a highlighted left soft key and waits for that key. GameScreen sends the
 * left soft key to confirm(), which clears active, so the next update() returns false and the step
 * ends.
 */
package unnamed;

final class AutoQuestTutorialScreen extends MenuScreen {
	private boolean active;
	private TextLabel hint;

	public AutoQuestTutorialScreen() {
		this.hint = new TextLabel(
				new Button("\u0422\u0435\u043F\u0435\u0440\u044C, \u0447\u0442\u043E\u0431\u044B \u0440\u0430\u0441\u0441\u043A\u0430\u0437\u0430\u0442\u044C \u0432\u0430\u043C, \u043A\u0430\u043A \u0430\u0432\u0442\u043E\u043C\u0430\u0442\u0438\u0447\u0435\u0441\u043A\u0438 \u043F\u043E\u043B\u0443\u0447\u0430\u0442\u044C \u0437\u0430\u0434\u0430\u0447\u0430 - \u0432\u044B\u0431\u0440\u0430\u0442\u044C -\u003E \u043C\u0435\u043D\u044E"),
				30, 150, 100);
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		// The box is the left third of the bottom soft-key strip. With a 240 by 320 screen and a
		// soft-key size of 30 it is x 0, y 290, 80 wide and 30 high.
		BaseScreen.drawHighlight(0,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getWidth() / 3,BaseScreen.getSoftKeySize());

		return active;
	}

	@Override
	public void confirm() {
		active = false;
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onEnter() {
	}

    /**
     * Taps go to handleSoftKeyTap because this step has no menu of its own to receive them.
     */
    public void onClick(int x, int y, BaseScreen parent) {
		BaseScreen.handleSoftKeyTap(x, y);
    }


}
