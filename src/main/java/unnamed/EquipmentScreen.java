/*
 * Shows the equipment slots of a Profile together with the selected item's name and description,
 * and lets the user drop the item or send an equip request for it. The item array comes from the
 * profile once, in the constructor. The cursor indexes that array and paint draws from it.
 * onLeftSoftKey sends the unequip request and also clears the local entry, so the slot shows as
 * empty at once. The middle soft key sends the selected item's id along with the targetKey given
 * at construction.
 */
package unnamed;

import core.Item;
import core.Profile;

final class EquipmentScreen extends BaseScreen {
	
	// six item slots, name box, description box and the whole panel
	private int[][] slotBounds;
	private Item[] slotItems;
	private Profile profile;
	/**
	 * Passed unchanged to Inventory.equip.
	 */
	private int targetKey;
	/**
	 * Index of the selected slot in slotItems, kept within 0..length-1 by moveUp and moveDown.
	 */
	private int cursor;

	public EquipmentScreen(int targetKey, Profile profile) {
		super(0);
		this.profile = profile;
		this.slotItems = profile.getItems();
		this.slotBounds = new int[][] {
			{9, 30, 76, 28},
			{9, 62, 76, 28},
			{9, 94, 76, 28},
			{91, 30, 76, 28},
			{91, 62, 76, 28},
			{91, 94, 76, 28},
			{33, 127, 110, 20},
			{8, 134, 160, 70},
			{0, 26, 176, 194}
		};
		this.targetKey = targetKey;
		setLayout(this.slotBounds);
	}

	@Override
	public void paint() {
		drawPanel(this.slotBounds[8][0], this.slotBounds[8][1], this.slotBounds[8][2], this.slotBounds[8][3]);
		// Each slot gets a frame and an icon square inset by 6 px, whose side is the slot height
		// minus 12: 28 - 12 = 16 px. Labels appear only on the first four slots, placed height + 5
		// px from the slot's left edge, just right of the square.
		for (int i = 0; i < this.slotItems.length; i++) {
			drawFrame(this.slotBounds[i][0], this.slotBounds[i][1], this.slotBounds[i][2], this.slotBounds[i][3]);
			fillRect(this.slotBounds[i][0] + 6, this.slotBounds[i][1] + 6, this.slotBounds[i][3] - 12, this.slotBounds[i][3] - 12);
			if (this.slotItems[i] != null) {
				this.slotItems[i].drawIcon(this.slotBounds[i][0] + 6, this.slotBounds[i][1] + 6, this.slotBounds[i][3] - 12, this.slotBounds[i][3] - 12);
			}
			if (i == 0) {
				TextDraw.drawText("Кольцо", this.slotBounds[i][0] + this.slotBounds[i][3] + 5, this.slotBounds[i][1] + this.slotBounds[i][3] / 2, 5, 16777215, 0);
			} else if (i == 1) {
				TextDraw.drawText("Амулет", this.slotBounds[i][0] + this.slotBounds[i][3] + 5, this.slotBounds[i][1] + this.slotBounds[i][3] / 2, 5, 16777215, 0);
			} else if (i == 2) {
				TextDraw.drawText("Флаг", this.slotBounds[i][0] + this.slotBounds[i][3] + 5, this.slotBounds[i][1] + this.slotBounds[i][3] / 2, 5, 16777215, 0);
			} else if (i == 3) {
				TextDraw.drawText("Щит", this.slotBounds[i][0] + this.slotBounds[i][3] + 5, this.slotBounds[i][1] + this.slotBounds[i][3] / 2, 5, 16777215, 0);
			}
			if (this.cursor == i) {
				drawCursor(this.slotBounds[i][0] + 6, this.slotBounds[i][1] + 6, this.slotBounds[i][3] - 12, this.slotBounds[i][3] - 12);
			}
		}
		drawFrame(this.slotBounds[7][0], this.slotBounds[7][1], this.slotBounds[7][2], this.slotBounds[7][3]);
		// Name and description appear only when the selected slot holds an item. The description
		// lines are clipped to the box inset by 2 px and stepped down by the text line height.
		if (slotItems[cursor] != null) {
		slotItems[cursor].getName().draw(slotBounds[6][0] + slotBounds[6][2] / 2, slotBounds[6][1] + slotBounds[6][3] / 2, 3, true);
		TextDraw.setClip(slotBounds[7][0] + 2, slotBounds[7][1] + 2, slotBounds[7][2] - 4, slotBounds[7][3] - 10);
		int spacing = 0;
		ChatLine[] parts = slotItems[cursor].getDescription();
		for (int i = 0; i < parts.length && spacing < this.slotBounds[7][1] + this.slotBounds[7][3] - 2; i++, spacing += TextDraw.lineHeight()) {
			parts[i].draw(this.slotBounds[7][0] + 10, this.slotBounds[7][1] + 2 + spacing + this.slotBounds[6][3] / 2, 20, true);
		}
		TextDraw.resetClip();
		}
		drawBorder(slotBounds[6][0], slotBounds[6][1], slotBounds[6][2], slotBounds[6][3]);
		if (slotItems[cursor] != null) {
			slotItems[cursor].getName().draw(slotBounds[6][0] + slotBounds[6][2] / 2, slotBounds[6][1] + slotBounds[6][3] / 2, 3, true);
		}
		// Without an item, the left and middle soft keys get no label.
		if (slotItems[cursor] != null) {
			setSoftKeys("Выкинуть", "Инф", "Назад");
		} else {
			setSoftKeys(null, null, "Назад");
		}
	}

	@Override
	public void moveUp() {
		if (this.cursor > 0) {
			this.cursor--;
		}
	}

	@Override
	public void moveDown() {
		if (this.cursor < this.slotItems.length - 1) {
			this.cursor++;
		}
	}

	@Override
	public void onFire() {
		
	}

	@Override
	public void onLeftSoftKey() {
		if (this.slotItems[cursor] != null) {
			// Tells the server first, then clears the local entry so that paint shows the slot as
			// empty without waiting for new data.
			PetCommands.unequip(this.profile.getId(), this.cursor);
			this.slotItems[this.cursor] = null;
		}
	}

	@Override
	public void onRightSoftKey() {
		close();
	}

	@Override
	public void onCenterSoftKey() {
		if (slotItems[cursor] != null) {
			RestNoticeScreen.showRestFor(90000L);
			Inventory.equip(this.targetKey, slotItems[cursor].getId());
		}
	}

	@Override
	public void pointerPressed(int px, int py) {
		// Only the six item slots react to taps. Tapping the selected slot calls
		// Navigator.selectCurrent, and tapping another slot only moves the cursor. Soft keys are
		// checked only when no slot was hit.
		for (int i = 0; i < 6; i++) {
			if (px >= this.slotBounds[i][0] && px <= this.slotBounds[i][0] + this.slotBounds[i][2] && py >= this.slotBounds[i][1] && py <= this.slotBounds[i][1] + this.slotBounds[i][3]) {
				if (this.cursor == i) {
					Navigator.selectCurrent();
				} else {
					this.cursor = i;
				}
				return;
			}
		}
		handleSoftKeyTap(px, py);
	}
}
