/*
 * Shows one hint and highlights the left third of the soft-key strip until the left soft key,
 * which GameScreen routes to confirm(), ends the step.
 */
package unnamed;

final class ChatTutorialScreen extends MenuScreen {
	private boolean active;
	private TextLabel hint;

	public ChatTutorialScreen() {
		this.hint = new TextLabel(
				new Button("\u0414\u0430\u0432\u0430\u0439\u0442\u0435 \u043F\u043E\u0441\u043C\u043E\u0442\u0440\u0438\u043C, \u043A\u0430\u043A \u0447\u0430\u0442 -\u003E \u043C\u0435\u043D\u044E"),
				20, 150, 100);
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		// Example: a width of 240 and a soft-key size of 30 on a 320-high screen give a box at 0,
		// 290, 80 by 30.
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

    public void onClick(int x, int y, BaseScreen parent) {
		BaseScreen.handleSoftKeyTap(x, y);
    }


}
