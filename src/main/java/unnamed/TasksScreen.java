/*
 * Draws an InGameMenuScreen with selection 5 and boxes its tile 6. confirm() and fire end the step
 * only while index 5 is selected.
 */
package unnamed;

final class TasksScreen extends MenuScreen {
	private TextLabel hint;
	private InGameMenuScreen menu;
	private boolean active;

	public TasksScreen() {
		this.hint = new TextLabel(new Button("Select -> \u0417\u0430\u0434\u0430\u0447\u0438"), 20, 20, 50);
		this.menu = new InGameMenuScreen();
		this.active = true;
		
		// The selection is set once and never reset, so a scroll away stays until the user scrolls
		// back.
		menu.setSelectedIndex(5);
	}

	@Override
	public boolean update() {
		hint.draw();

		menu.update();

		// A negative x for tile 6 means no highlight is drawn this frame.
		if (menu.getItemBounds()[6][0] >= 0)
			BaseScreen.drawHighlight(menu.getItemBounds()[6][0], menu.getItemBounds()[6][1], menu.getItemBounds()[6][2], menu.getItemBounds()[6][3]);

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
        // Any other index, from scrolling, leaves the step running.
        if (5 == index) {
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
