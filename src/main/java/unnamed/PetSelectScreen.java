/*
 * Draws an InGameMenuScreen, boxes its tile 3, and resets the selection to 2 every frame. The step
 * ends when confirm() or fire reads index 2.
 */
package unnamed;

final class PetSelectScreen extends MenuScreen {
	private TextLabel hint;
	private InGameMenuScreen menu;
	private boolean active;

	public PetSelectScreen() {
		this.hint = new TextLabel(
				new Button("\u0412\u044B\u0431\u0435\u0440\u0438\u0442\u0435 - \"Pet"),
				20, 20, 50);
		this.menu = new InGameMenuScreen();
		this.active = true;
	}

	@Override
	public boolean update() {
		hint.draw();

		menu.update();

		// A negative x for tile 3 means no highlight is drawn this frame.
		if (menu.getItemBounds()[3][0] >= 0)
			BaseScreen.drawHighlight(menu.getItemBounds()[3][0], menu.getItemBounds()[3][1], menu.getItemBounds()[3][2], menu.getItemBounds()[3][3]);

		// The reset comes after drawing, so a scroll shows for one frame. A confirm pressed before
		// the next update() sees the scrolled index and does not end the step.
		menu.setSelectedIndex(2);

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
		// Only index 2 ends the step; the tile boxed above is one past it, as in the chat step.
		if (2 == index) {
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
