package unnamed;

/**
 * A step over the main menu that ends when onAction() reads selection index 3 ("Чат").
 */
final class ChatSelectScreen extends MenuScreen {
	private TextLabel hint;
	private InGameMenuScreen menu;
	private boolean active;

	public ChatSelectScreen() {
		this.hint = new TextLabel(new Button("Select -> \u0427\u0430\u0442"), 20, 20, 50);
		this.menu = new InGameMenuScreen();
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		menu.update();

		// When tile 4 (entry 3, "Чат") has a negative x, no highlight is drawn.
		if (menu.getItemBounds()[4][0] >= 0)
			BaseScreen.drawHighlight(menu.getItemBounds()[4][0], menu.getItemBounds()[4][1], menu.getItemBounds()[4][2], menu.getItemBounds()[4][3]);

		// The selection is forced back to 3 every frame, so a scroll lasts only until the next
		// update().
		menu.setSelectedIndex(3);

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
		onAction();
	}

	@Override
	public void onAction() {
		int index = menu.getSelectedIndex();

        if (3 == index) {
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
