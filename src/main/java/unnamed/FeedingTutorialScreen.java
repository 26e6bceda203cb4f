/*
 * Shows a single hint above a highlighted left soft key. The step finishes on the first confirm(),
 * and fire and the right soft key do nothing.
 */
package unnamed;

final class FeedingTutorialScreen extends MenuScreen {
	private boolean active;
	private TextLabel hint;

	public FeedingTutorialScreen() {
		this.hint = new TextLabel(
				new Button("\u0422\u0435\u043F\u0435\u0440\u044C \u0443\u0437\u043D\u0430\u0442\u044C, \u043A\u0430\u043A \u0435\u0437\u0434\u0438\u0442\u044C \u043D\u0430 \u0436\u0438\u0432\u043E\u0442\u043D\u044B\u0445 \u0435\u0437\u0434\u044B -\u003E \u043C\u0435\u043D\u044E"),
				20, 150, 50);
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		// The highlight is the left third of the bottom strip, for example 0, 290, 80 by 30 on a
		// 240 by 320 screen with 30-pixel soft keys.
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
