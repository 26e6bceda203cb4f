/*
 * Draws an InGameMenuScreen with selection 1 and boxes its tile 2. The step ends when confirm() or
 * fire reads index 1.
 */
package unnamed;

final class RecipeScreen extends MenuScreen {
	private TextLabel hint;
	private InGameMenuScreen menu;
	private boolean active;

	public RecipeScreen() {
		this.hint = new TextLabel(new Button("Select -> \u0420\u044E\u043A\u0437\u0430\u043A"), 20, 20, 50);
		this.menu = new InGameMenuScreen();
		this.active = true;
		
		// Unlike the chat and pet select steps, the selection is set only once, so scrolling away
		// persists and confirming elsewhere does nothing.
		menu.setSelectedIndex(1);
	}

	@Override
	public boolean update() {
		hint.draw();

		menu.update();

		// A negative x for tile 2 means no highlight is drawn this frame.
		if (menu.getItemBounds()[2][0] >= 0)
			BaseScreen.drawHighlight(menu.getItemBounds()[2][0], menu.getItemBounds()[2][1], menu.getItemBounds()[2][2], menu.getItemBounds()[2][3]);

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
	public void confirm() {
		// The left soft key and fire share onAction's check.
		onAction();
	}

	@Override
	public void onAction() {
		int index = menu.getSelectedIndex();
        if (1 == index) {
			active = false;
		}

	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		menu.onClick(x, y);
    }


}
