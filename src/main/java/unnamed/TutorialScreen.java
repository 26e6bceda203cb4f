/*
 * Runs a fixed series of tutorial steps built around one demo battle between the player and a pet.
 * Each frame, paint calls the current step's update, and a false result moves to the next step.
 * Input goes only to the current step. After the last step the screen closes, sends the next
 * screen id to the lobby and shows a 60-second rest notice.
 */
package unnamed;

public final class TutorialScreen extends BaseScreen {
    /**
     * Index into steps; once it reaches steps.length the tutorial is over.
     */
    private int step = 0;
    private MenuScreen[] steps;
    /**
     * Passed to Lobby.setTutorialStep when the tutorial ends.
     */
    private int nextScreen;

    public TutorialScreen(int nextScreenId) {
        super(7);
        core.Profile profile = PetKinds.getProfile(0);
        // The player's unit uses the player's name and appearance bytes; the pet's unit uses
        // profile 0's name and icon id.
        Unit leftUnit = new Unit(1, new ChatLine(App.getPlayer().getName()), 3, App.getPlayer().getAppearance().toBytes(), 100, 100, new byte[0]);
        Unit rightUnit = new Unit(9, profile.getName(), 4, new byte[]{(byte) profile.getIconId()}, 100, 100, new byte[0]);
        BattleScreen battle = BattleScreen.create(2, new Unit[]{leftUnit, rightUnit});
        core.Item paidCatcher = new core.Item(new ChatLine("Платы видеоввода"), 92, 7, new ChatLine[]{new ChatLine("Домашние животные могут быть захвачены")}, 14, 1, 1);
        core.Item egg = new core.Item(new ChatLine("Pet Egg"), 91, 7, new ChatLine[]{new ChatLine("Домашние животные могут поймать выпилились")}, 14, 1, 1);
        // Steps run in this order and share the same battle, units and items.
        this.steps = new MenuScreen[]{new VideoPaymentStep(battle, paidCatcher), new CardCaptureScreen(battle, paidCatcher), new CardMergeScreen(battle, leftUnit, rightUnit), new CardBattleScreen(battle, leftUnit, rightUnit, egg), new EggIncubateScreen(), new PetListScreen(), new EggUseScreen(egg), new ItemMenuScreen(egg), new HomePetScreen(), new PetHelpScreen(), new ChestMenuScreen()};
        this.nextScreen = nextScreenId;
    }

    public final void paint() {
        // Reached as soon as the last step finishes. A 60-second rest notice follows the
        // lobby.
        if(this.step >= this.steps.length) {
            close();
            Lobby.setTutorialStep(this.nextScreen, 0);
            RestNoticeScreen.showRestFor(60000L);
        } else if(!this.steps[this.step].update()) {
            // the current step is finished, go on with the next one
            this.step++;
            if (this.step >= this.steps.length) {
                // ends at once, so no key of this frame reaches a step past the last
                paint();
            }
        }
    }

    public final void moveUp() {
        this.steps[this.step].scrollUp();
    }

    public final void moveDown() {
        this.steps[this.step].scrollDown();
    }

    public final void moveLeft() {
        this.steps[this.step].scrollLeft();
    }

    public final void moveRight() {
        this.steps[this.step].scrollRight();
    }

    public final void onLeftSoftKey() {
        this.steps[this.step].confirm();
    }

    public final void onFire() {
        this.steps[this.step].onAction();
    }

    public final void onRightSoftKey() {
        this.steps[this.step].onEnter();
    }

    /**
     * Passes itself so a step can act on its owner.
     */
    public final void pointerPressed(int x, int y) {
        this.steps[this.step].onClick(x, y, this);
    }
}
