/*
 * The tutorial's first step: it draws the demo battle with a hint and a highlight, and ends once
 * the player fires while main menu entry 2 is selected.
 */
package unnamed;

final class VideoPaymentStep extends MenuScreen {
    private TextLabel hint = new TextLabel(new ChatLine("Как захватить животное выбор -> Пункт"), 10, 20, 60);
    private BattleScreen panel;
    /**
     * update returns this; it stays true until the step is finished, and false tells the tutorial
     * to advance.
     */
    private boolean done = true;

    public VideoPaymentStep(BattleScreen panel, core.Item item) {
        this.panel = panel;
        // Building the step adds the demo item to the battle's item menu and preselects main menu
        // entry 2.
        BattleScreen.getItemMenu().addItem(item);
        BattleScreen.getMainMenu().setSelectedIndex(2);
    }

    public final boolean update() {
        panel.draw();
        this.hint.draw();
        // Highlights the rectangle in row 5 of the main menu layout.
        BaseScreen.drawHighlight(BattleScreen.getMainMenu().getLayout()[5][0], BattleScreen.getMainMenu().getLayout()[5][1], BattleScreen.getMainMenu().getLayout()[5][2], BattleScreen.getMainMenu().getLayout()[5][3]);
        return this.done;
    }

    public final void scrollUp() {
        this.panel.moveUp();
    }

    public final void scrollDown() {
        this.panel.moveDown();
    }

    public final void scrollLeft() {
        this.panel.scrollLeft();
    }

    public final void scrollRight() {
        this.panel.scrollRight();
    }

    public final void confirm() {
    }

    public final void onAction() {
        // Fire does nothing unless entry 2 is selected; then the battle runs its action and the
        // step ends.
        if(BattleScreen.getMainMenu().getSelectedIndex() == 2) {
            this.panel.fireAction();
            this.done = false;
        }

    }

    public final void onEnter() {
    }

    public final void onClick(int x, int y, BaseScreen owner) {
        this.panel.onPointer(x, y);
    }
}
