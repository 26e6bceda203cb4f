/*
 * Builds a new hero from a gender toggle, one of three hair styles, one of three item sets and a
 * typed name. A preview figure is redrawn from the current choices. focus picks the row that left,
 * right and the centre key act on, and the name comes back from TextInputDialog through
 * applyEnteredText. Once a name has been entered, the left soft key closes the screen and sends
 * the name and two appearance codes to AccountService.createHero.
 */
package unnamed;

import core.Character;
import core.Contact;
import core.Layout;

public final class CharacterScreen extends BaseScreen implements TextInputListener
{

	private String hairStyles[];
	private String itemOptions[];
	private String genders[];
	private Contact preview;
	/**
	 * Holds {x, y, width, height} per entry. Entries 0, 1, 8 and 2 are the gender, hair, items and
	 * name rows; 5, 6, 9 and 7 are the value slots inside them; 4 is the preview box.
	 */
	private int layout[][];
	/**
	 * Values are 0 gender, 1 hair, 2 items and 3 name, clamped to 0-3 by moveUp and moveDown with
	 * no wrap. The order follows the rows on screen, not the layout indices.
	 */
	private int focus;
	private int hairIndex;
	private int itemIndex;
	private int genderIndex;
	/**
	 * Stays null until text entry returns, and onLeftSoftKey refuses to create a hero while it is
	 * null.
	 */
	private String heroName;

	private CharacterScreen()
	{
		super(2);
		hairStyles = (new String[] {
			"1","2","3"
		});
		itemOptions = (new String[] {
			"1","2","3"
		});
		genders = (new String[] {
			"Муж","Жен"

		});
		// Starts at codes 0 and 0, which matches all three indices at zero.
		preview = new Contact("", 0, 0, -1, -1, -1);
		focus = 0;
		hairIndex = 0;
		itemIndex = 0;
		genderIndex = 0;
		heroName = null;
		layout = new int[][] {
			{
				8, 8, 160, 22
			}, {
				8, 32, 160, 22
			}, {
				8, 162, 160, 26
			}, {
				5, 89, 166, 114
			}, {
				56, 80, 60, 80
			}, {
				76, 12, 66, 14
			}, {
				76, 36, 66, 14
			}, {
				58, 166, 100, 18
			}, {
				8, 56, 160, 22
			}, {
				76, 60, 66, 14
			}
		};
		BaseScreen.setLayout(layout);
	}

	public static void open()
	{
		 // If Navigator already has a screen at index 2, the new screen is shown through it.
		 // Otherwise Navigator shows it directly.
		 if(Navigator.screenAt(2)!=null) Navigator.screenAt(2).show(new CharacterScreen());

else Navigator.show(new CharacterScreen());

	}

	public final void paint()
	{
		BaseScreen.drawBackground();
		BaseScreen.drawButtonBox(layout[4][0], layout[4][1], layout[4][2], layout[4][3]);
		if(focus == 0)
		{
			BaseScreen.drawHighlightBox(layout[0][0], layout[0][1], layout[0][2], layout[0][3]);
			// Arrows sit one pixel outside the value slot and are centred on it vertically. For
			// slot 5 {76,12,66,14} the left arrow starts at x 76-10-1 = 65 and the right at
			// 76+1+66 = 143, both at y 12+(14-20)/2 = 9.
			BaseScreen.drawArrowLeft((layout[5][0] - 10) - 1, layout[5][1] + (layout[5][3] - 20) / 2, 10, 20, false);
			BaseScreen.drawArrowRight(layout[5][0] + 1 + layout[5][2], layout[5][1] + (layout[5][3] - 20) / 2, 10, 20, false);
		} else
			
		BaseScreen.drawFrame(layout[0][0], layout[0][1], layout[0][2], layout[0][3]);
		
		if(focus == 1)
		{
			BaseScreen.drawHighlightBox(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);
			BaseScreen.drawArrowLeft((layout[6][0] - 10) - 1, layout[6][1] + (layout[6][3] - 20) / 2, 10, 20, false);
			BaseScreen.drawArrowRight(layout[6][0] + 1 + layout[6][2], layout[6][1] + (layout[6][3] - 20) / 2, 10, 20, false);
		} else
			
		BaseScreen.drawFrame(layout[1][0], layout[1][1], layout[1][2], layout[1][3]);
		
		if(focus == 2)
		{
			BaseScreen.drawHighlightBox(layout[8][0], layout[8][1], layout[8][2], layout[8][3]);
			BaseScreen.drawArrowLeft((layout[9][0] - 10) - 1, layout[9][1] + (layout[9][3] - 20) / 2, 10, 20, false);
			BaseScreen.drawArrowRight(layout[9][0] + 1 + layout[9][2], layout[9][1] + (layout[9][3] - 20) / 2, 10, 20, false);
		} else
			
		BaseScreen.drawFrame(layout[8][0], layout[8][1], layout[8][2], layout[8][3]);
		
		if(focus == 3)
		{
			// While key code 24 is the current key, the name row is drawn pressed instead of
			// highlighted.
			if(Navigator.currentKey() == 24)
				BaseScreen.drawPressedBox(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);
			else
				BaseScreen.drawHighlightBox(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);
		} else
		{
			BaseScreen.drawFrame(layout[2][0], layout[2][1], layout[2][2], layout[2][3]);
		}
		BaseScreen.drawSlot(layout[5][0], layout[5][1], layout[5][2], layout[5][3]);
		BaseScreen.drawSlot(layout[6][0], layout[6][1], layout[6][2], layout[6][3]);
		BaseScreen.drawSlot(layout[7][0], layout[7][1], layout[7][2], layout[7][3]);
		BaseScreen.drawSlot(layout[9][0], layout[9][1], layout[9][2], layout[9][3]);
		// Each label is centred in the gap between the row's left edge and its value slot, e.g. x
		// = 8 + (76-8)/2 = 42.
		TextDraw.draw("Пол", layout[0][0] + (layout[5][0] - layout[0][0]) / 2, layout[0][1] + layout[0][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw(genders[genderIndex], layout[5][0] + layout[5][2] / 2, layout[5][1] + layout[5][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw("Прическа", layout[1][0] + (layout[6][0] - layout[1][0]) / 2, layout[1][1] + layout[1][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw(hairStyles[hairIndex], layout[6][0] + layout[6][2] / 2, layout[6][1] + layout[6][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw("Вещи", layout[8][0] + (layout[9][0] - layout[8][0]) / 2, layout[8][1] + layout[8][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw(itemOptions[itemIndex], layout[9][0] + layout[9][2] / 2, layout[9][1] + layout[9][3] / 2, 3, 0xffffff, 0);
		TextDraw.draw("Ник", layout[2][0] + (layout[7][0] - layout[2][0]) / 2, layout[2][1] + layout[2][3] / 2, 3, 0xffffff, 0);
		if(heroName != null)
			TextDraw.draw(heroName, layout[7][0] + layout[7][2] / 2, layout[7][1] + layout[7][3] / 2, 3, 0xffffff, 0);
		// The preview figure is centred in box 4 and shifted down by half a text line.
		Character.draw(preview, layout[4][0] + layout[4][2] / 2, layout[4][1] + layout[4][3] / 2 + Layout.lineHeight / 2);
		setSoftKeys("\u0421\u043e\u0437\u0434\u0430\u0442\u044c", "\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435", "\u041d\u0430\u0437\u0430\u0434");
	}

	public final void moveLeft()
	{
		if(focus == 0)
		{
			// There are two genders, so left and right both just toggle.
			if(genderIndex == 0)
				genderIndex = 1;
			else
				genderIndex = 0;
		} else
		if(focus == 1)
		{
			// Hair and item indices wrap within 0-2, so 0 moves to 2.
			hairIndex--;
			if(hairIndex < 0)
				hairIndex = 2;
		} else
		if(focus == 2)
		{
			itemIndex--;
			if(itemIndex < 0)
				itemIndex = 2;
		}
		// appearance codes combine the chosen option with the gender in the lowest bit
		preview = new Contact("", (hairIndex << 1) + genderIndex, (itemIndex << 1) + genderIndex, -1, -1, -1);
	}

	public final void moveRight()
	{
		if(focus == 0)
		{
			if(genderIndex == 0)
				genderIndex = 1;
			else
				genderIndex = 0;
		} else
		if(focus == 1)
		{
			hairIndex++;
			if(hairIndex > 2)
				hairIndex = 0;
		} else
		if(focus == 2)
		{
			itemIndex++;
			if(itemIndex > 2)
				itemIndex = 0;
		}
		// The preview is rebuilt after every move, even at focus 3 where nothing changed. For
		// example, hair 2 with gender 1 gives (2<<1)+1 = 5.
		preview = new Contact("", (hairIndex << 1) + genderIndex, (itemIndex << 1) + genderIndex, -1, -1, -1);
	}

	public final void moveUp()
	{
		focus--;
		if(focus < 0)
			focus = 0;
	}

	public final void moveDown()
	{
		focus++;
		if(focus > 3)
			focus = 3;
	}

	public final void onCenterSoftKey()
	{
		// On the three choice rows the centre key cycles the value the same way as moving left.
		if(focus == 0)
		{
			moveLeft();
			return;
		}
		if(focus == 1)
		{
			moveLeft();
			return;
		}
		if(focus == 2)
		{
			moveLeft();
			return;
		}
		// This screen is passed as the listener, so applyEnteredText receives the typed name.
		if(focus == 3)
			TextInputDialog.show("\u0412\u0432\u0435\u0434\u0438\u0442\u0435 \u0438\u043c\u044f \u0433\u0435\u0440\u043e\u044f", 5, this);
	}

	public final void onFire()
	{
		onCenterSoftKey();
	}

	public final void onLeftSoftKey()
	{
		if(heroName != null)
		{
			// The codes match the preview: the option index shifted left one bit, plus the gender
			// bit.
			close();
			AccountService.createHero(heroName, (hairIndex << 1) + genderIndex, (itemIndex << 1) + genderIndex);
		} else
		{
			Alerts.show("\u0418\u043c\u044f?");
		}
	}

	public final void onRightSoftKey()
	{
		close();
	}

	public final void pointerPressed(int x, int y)
	{
		// Unlike BlacksmithScreen, the bounds here are inclusive. A tap on the focused row only
		// works as fire (Navigator.selectCurrent), like the middle soft key.
		if(x >= layout[0][0] && x <= layout[0][0] + layout[0][2] && y >= layout[0][1] && y <= layout[0][1] + layout[0][3]){
	if(focus != 0)
				focus = 0;
			else
				Navigator.selectCurrent();} else
		if(x >= layout[1][0] && x <= layout[1][0] + layout[1][2] && y >= layout[1][1] && y <= layout[1][1] + layout[1][3])
		{
			if(focus != 1)
				focus = 1;
			else
				Navigator.selectCurrent();
		} else
		if(x >= layout[2][0] && x <= layout[2][0] + layout[2][2] && y >= layout[2][1] && y <= layout[2][1] + layout[2][3])
		{
			if(focus != 3)
				focus = 3;
			else
				Navigator.selectCurrent();
		} else
		if(x >= layout[8][0] && x <= layout[8][0] + layout[8][2] && y >= layout[8][1] && y <= layout[8][1] + layout[8][3])
		{
			if(focus != 2)
				focus = 2;
			else
				Navigator.selectCurrent();
		}
		// Runs after the row tests, so a tap can also reach the soft keys.
		BaseScreen.handleSoftKeyTap(x, y);
	}

	public final void applyEnteredText()
	{
		// Overwrites any earlier name with whatever the dialog returned.
		heroName = TextInputDialog.getResult();
	}
}
