package unnamed;

/**
 * First tutorial step: it waits until the player activates main-menu entry 2, which the
 * constructor preselects.
 */
final class VideoPaymentStep extends MenuScreen {
    private TextLabel hint = new TextLabel(new ChatLine("Как захватить животное выбор -> Пункт"), 10, 20, 60);
    private BattleScreen panel;
    /**
     * Returned by updateStep: true keeps the step running, false lets the tutorial advance.
     */
    private boolean done = true;

    public VideoPaymentStep(BattleScreen panel, core.Item item) {
        this.panel = panel;
        BattleScreen.getItemMenu().addItem(item);
        BattleScreen.getMainMenu().setSelectedIndex(2);
    }

    public final boolean updateStep() {
        panel.draw();
        this.hint.draw();
        BaseScreen.drawFocusFrame(BattleScreen.getMainMenu().getLayout()[5][0], BattleScreen.getMainMenu().getLayout()[5][1], BattleScreen.getMainMenu().getLayout()[5][2], BattleScreen.getMainMenu().getLayout()[5][3]);
        return this.done;
    }

    public final void moveStepUp() {
        this.panel.moveUp();
    }

    public final void moveStepDown() {
        this.panel.moveDown();
    }

    public final void showStart() {
        this.panel.scrollLeft();
    }

    public final void showEnd() {
        this.panel.scrollRight();
    }

    /**
     * Confirm and cancel are ignored, so this step cannot be skipped.
     */
    public final void confirmStep() {
    }

    public final void activateStep() {
        if(BattleScreen.getMainMenu().getSelectedIndex() == 2) {
            // Forwarded first so the battle reacts to the press before the step ends.
            this.panel.activateItem();
            this.done = false;
        }

    }

    public final void cancelStep() {
    }

    public final void handleStepPointer(int x, int y, BaseScreen owner) {
        this.panel.handlePointer(x, y);
    }
}
