/*
 * Paints a ChatTabs list, a centered soft-key highlight and a hint, in that order. Arrow keys and
 * taps are forwarded to the list. Fire triggers the list's center key and always ends the step,
 * and the soft keys do nothing.
 */
package unnamed;

final class SpeechScreen extends MenuScreen {
	private ChatTabs list;
	private boolean active;
	private TextLabel hint;

	public SpeechScreen() {
		this.hint = new TextLabel(new Button("Select -> \u0440\u0435\u0447\u0438"), 60, 170, 50);
		this.list = new ChatTabs(3);
		this.active = true;
	}

	@Override
	public boolean update() {
		list.paint();
		// Example: width 240 and soft-key size 30 give a 30 by 30 square at x 105 on the bottom
		// edge.
		BaseScreen.drawHighlight(BaseScreen.getWidth()/2-BaseScreen.getSoftKeySize()/2,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getSoftKeySize(),BaseScreen.getSoftKeySize());
		hint.draw();

		return active;
	}

	@Override
	public void scrollUp() {
		list.moveUp();
	}

	@Override
	public void scrollDown() {
		list.moveDown();
	}

	@Override
	public void scrollLeft() {
		list.moveLeft();
	}

	@Override
	public void scrollRight() {
		list.moveRight();
	}

	@Override
	public void confirm() {
	}

	@Override
	public void onAction() {
		// Nothing about the selection is checked; the first fire always ends the step.
		list.onCenterSoftKey();
		active = false;
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		list.pointerPressed(x, y);
    }
}
