/*
 * Highlights the right third of the soft-key strip and waits for the right soft key. GameScreen
 * sends that key to onEnter(), the only method here that clears active.
 */
package unnamed;

final class PathTutorialScreen extends MenuScreen {
	private TextLabel hint;
	private boolean active;

	public PathTutorialScreen() {
		this.hint = new TextLabel(
				new Button(
						"Select -> \u043D\u0430\u0439\u0442\u0438 \u0441\u0432\u043E\u0439 \u043F\u0443\u0442\u044C"),
				30, 150, 100);
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		// Multiplying before dividing rounds only once. A width of 101 gives x 67 here, where
		// dividing first would give 66.
		BaseScreen.drawHighlight((BaseScreen.getWidth() * 2) / 3, BaseScreen.getHeight() - BaseScreen.getSoftKeySize(), BaseScreen.getWidth() / 3, BaseScreen.getSoftKeySize());
		return active;
	}

	@Override
	public void confirm() {
	}

	@Override
	public void onAction() {
	}

	@Override
	public void onEnter() {
		active = false;
	}

    /**
     * Taps go to handleSoftKeyTap, as this step holds no menu.
     */
    public void onClick(int x, int y, BaseScreen parent) {
		BaseScreen.handleSoftKeyTap(x, y);
    }

}
