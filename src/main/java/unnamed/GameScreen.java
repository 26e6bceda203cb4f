package unnamed;

/**
 * Runs the tutorial steps in array order and sends all input to the current step.
 */
public final class GameScreen extends BaseScreen {
	private int index;
	private MenuScreen[] states;
	private int level;

	public GameScreen(int level) {
		super(7);
		
		index = 0;
		
		core.Item item = new core.Item(
						new Button(
								"\u041C\u0438\u043D\u0438\u0430\u0442\u044E\u0440\u043D\u044B\u0439 \u043A\u0440\u0430\u0441\u043D\u044B\u0439 \u043C\u0435\u0434\u0438\u0446\u0438\u043D\u044B"),
						0, 4,
				new Button[] { new Button("\u0416\u0438\u0437\u043D\u044C \u0432\u043E\u0441\u0441\u0442\u0430\u043D\u043E\u0432\u043B\u0435\u043D\u0438\u044F") },
				0, 1, 1);

		// The array order is the step order; the last three steps share the same item instance.
		states = new MenuScreen[] { new ItemUseTutorialScreen(), new RecipeScreen(), new MedicineScreen(item), new ItemUseScreen(item), new PeopleScreen(item) };

		this.level = level;
	}

	/**
	 * Runs the given steps, one tutorial group of S_TUTORIAL, the same way; the end reports level
	 * with Lobby.setTutorialStep as the medicine tutorial does.
	 */
	public GameScreen(int level, MenuScreen[] steps) {
		super(7);
		states = steps;
		this.level = level;
	}

	/**
	 * The tutorial groups of S_TUTORIAL's which 2..7, each in the order its hints read: 2 chat,
	 * 3 riding, 4 quest path, 5 auto battle, 6 hero stats, 7 selling; any other which is the
	 * medicine tutorial.
	 */
	public static GameScreen forTutorial(int which, int level) {
		switch (which) {
			case 2:
				return new GameScreen(level, new MenuScreen[] { new ChatTutorialScreen(), new ChatSelectScreen(), new ChatMenuScreen(), new SpeechScreen() });
			case 3:
				return new GameScreen(level, new MenuScreen[] { new FeedingTutorialScreen(), new PetSelectScreen(), new PetMenuScreen(), new PetHungerTutorialScreen() });
			case 4:
				return new GameScreen(level, new MenuScreen[] { new PathTutorialScreen(), new QuestMenuScreen(), new TasksScreen(), new QuestPathScreen() });
			case 5:
				return new GameScreen(level, new MenuScreen[] { new AutoQuestTutorialScreen(), new InstallMenuScreen(), new GameMenuScreen(), new SkillHelpScreen() });
			case 6:
				return new GameScreen(level, new MenuScreen[] { new RoleIntroScreen(), new RoleSelectScreen(), new BloodStatsScreen() });
			case 7:
				return new GameScreen(level, new MenuScreen[] { new LightGameIntroScreen(), new SellTutorialScreen(), new MedicineShopScreen() });
			default:
				return new GameScreen(level);
		}
	}

	@Override
	public void paint() {
		// every step is done: close this screen and move on
		if (index >= states.length) {
			close();

			// After closing, the tutorial step for this level is set to 0.
			Lobby.setTutorialStep(this.level, 0);

			// Passes 60000 ms, one minute, to the wait notice.
			RestNoticeScreen.showRestFor(60000L);
			return;
		}

		// A step that returns false moves index on; the next step first draws on the following
		// frame.
		if (!states[index].update()) {
			index++;
			if (index >= states.length) {
				// ends at once, so no key of this frame reaches a step past the last
				paint();
			}
		}
	}

	@Override
	public void moveUp() {
		states[index].scrollUp();
	}

	@Override
	public void moveDown() {
		states[index].scrollDown();
	}
	
	@Override
	public void moveLeft() {
		states[index].scrollLeft();
	
	}
	@Override
	public void moveRight() {
		states[index].scrollRight();
	}

	@Override
	public void onLeftSoftKey() {
		states[index].confirm();
	}

	@Override
	public void onFire() {
		states[index].onAction();
	}

	@Override
	public void onRightSoftKey() {
		states[index].onEnter();
	}

    /**
     * This screen is passed as the parent of the current step.
     */
    public void pointerPressed(int x, int y) {
		states[index].onClick(x, y, this);
    }
}
