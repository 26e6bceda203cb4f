/*
 * Draws a MarketPanel with a hint and a centered soft-key highlight. Arrow keys move the panel's
 * selection, and only fire can end the step. The left and right soft keys do nothing.
 */
package unnamed;

final class PetHungerTutorialScreen extends MenuScreen {
	private TextLabel hint;
	private boolean active;
	private MarketPanel pet;

	public PetHungerTutorialScreen() {
		this.hint = new TextLabel(
				new Button("\u041F\u0440\u043E\u0432\u0435\u0440\u044C\u0442\u0435 \u0432\u0430\u0448 \u043F\u0438\u0442\u043E\u043C\u0435\u0446, \u0447\u0442\u043E\u0431\u044B \u0435\u0437\u0434\u0438\u0442\u044C \u043D\u0430 -> \u0441\u043A\u0430\u0447\u0435\u0442"),
				20, 80, 60);
		this.pet = new MarketPanel();
		this.active = true;
	}

	@Override
	public boolean update() {
		pet.update();
		hint.draw();
		// The square is centered on the bottom edge. With width 240 and soft-key size 30 it starts
		// at x 105 and is 30 by 30.
		BaseScreen.drawHighlight(BaseScreen.getWidth()/2-BaseScreen.getSoftKeySize()/2,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getSoftKeySize(),BaseScreen.getSoftKeySize());
		return active;
	}

	@Override
	public void scrollUp() {
		pet.moveUp();
	}

	@Override
	public void scrollDown() {
		pet.moveDown();
	}

	@Override
	public void scrollLeft() {
		pet.moveLeft();
	}

	@Override
	public void scrollRight() {
		pet.moveRight();
	}

	@Override
	public void confirm() {
	}

	@Override
	public void onAction() {
		// With nothing selected, fire does nothing. Otherwise the panel's own action runs first,
		// and then the step ends.
		if (pet.getSelectedItem() != null) {
			pet.onAction();
			active = false;
		}
	}

	@Override
	public void onEnter() {
	}

    /**
     * Taps go to handleSoftKeyTap, not to the panel, so the panel's selection changes only through
     * the arrow keys.
     */
    public void onClick(int x, int y, BaseScreen parent) {
		BaseScreen.handleSoftKeyTap(x, y);
    }


}
