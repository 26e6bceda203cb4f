/*
 * Drives a CombatScreen and waits until the static spell and shield indexes on CombatScreen both
 * equal 1. Arrow keys and taps go to the combat screen. The left soft key is highlighted only once
 * both conditions hold. Confirm or fire either swaps in an error hint or, when both are met,
 * applies the combat screen's left soft key and ends the step.
 */
package unnamed;

final class SkillHelpScreen extends MenuScreen {
	private CombatScreen skill;
	private boolean active;
	private TextLabel hint;

	public SkillHelpScreen() {
		this.hint = new TextLabel(new Button("\u0421\u0442\u0440\u0435\u043B\u043A\u0430 \u0432\u043F\u0440\u0430\u0432\u043E, \u0445\u0430\u0440\u0430\u043A\u0442\u0435\u0440 \u0438 \u0436\u0438\u0432\u043E\u0442\u043D\u044B\u043C \u043D\u0430\u0432\u044B\u043A\u0438 \u043D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438 \u0438 \u043D\u0430\u0436\u043C\u0438\u0442\u0435 \u041E\u041A"),
				20, 60, 176);
		this.skill = new CombatScreen(1);
		this.active = true;
	}

	@Override
	public boolean update() {
		skill.paint();
		hint.draw();
		// Both indexes are static on CombatScreen, so values left by earlier use of that class
		// count here too.
		if (CombatScreen.getSpellIndex() == 1 && CombatScreen.getShieldIndex() == 1) {
			BaseScreen.drawHighlight(0,BaseScreen.getHeight() - BaseScreen.getSoftKeySize(),BaseScreen.getWidth() / 3,BaseScreen.getSoftKeySize());
		}
		return active;
	}

	@Override
	public void scrollUp() {
		skill.moveUp();
	}

	@Override
	public void scrollDown() {
		skill.moveDown();
	}

	@Override
	public void scrollLeft() {
		skill.moveLeft();
	}

	@Override
	public void scrollRight() {
		skill.moveRight();
	}

	@Override
	public void confirm() {
		// The spell index is checked first; the shield index is looked at only once the spell
		// index is 1.
		int index = CombatScreen.getSpellIndex();
		if (index != 1) {
			// The replacement hint sits lower, at y 100, and the step stays active, so the user
			// can correct the choice and confirm again.
			hint = new TextLabel(
					new Button("\u041B\u044E\u0434\u0438 \u043D\u0430\u0432\u044B\u043A\u043E\u0432 \u043D\u0435 \u0432\u044B\u0431\u0438\u0440\u0430\u044E\u0442\u003C\u6280\u80FD\u4E00\u003E"),
					20, 100, 176);
		} else {
			index = CombatScreen.getShieldIndex();
			if (index != 1) {
				hint = new TextLabel(
						new Button("Pet \u043D\u0430\u0432\u044B\u043A\u043E\u0432 \u043D\u0435 \u0438\u043C\u0435\u044E\u0442 \u0432\u044B\u0431\u043E\u0440\u0430 \u0434\u043B\u044F\u003C\u6280\u80FD\u4E00\u003E"),
						20, 100, 176);
			} else {
				// The combat screen's own left soft key runs before the step closes.
				skill.onLeftSoftKey();
				active = false;
			}
		}
	}

	@Override
	public void onAction() {
		// Fire goes through the same checks as the left soft key.
		confirm();
	}

	@Override
	public void onEnter() {
	}

    public void onClick(int x, int y, BaseScreen parent) {
		skill.pointerPressed(x, y);
    }
}
