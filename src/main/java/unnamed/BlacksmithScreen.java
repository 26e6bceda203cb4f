/*
 * Runs a smithing screen with twelve item slots in a 4-by-3 grid and two action buttons below it.
 * The screen switches between that grid and an inventory list held in menu. Choosing an empty slot
 * opens the list, and choosing a list item moves it into that slot. Choosing a filled slot moves
 * its item back to the list. Each button sends the ids of the filled slots to Inventory.enhance or
 * Inventory.disassemble, then returns the items to the list and closes the screen.
 */
package unnamed;

public final class BlacksmithScreen extends BaseScreen
{

	/**
	 * Selected grid position. Values 0 to 11 are slots in row-major order, four per row, and 12
	 * and 13 are the two buttons under the grid.
	 */
	private int cursor;

	
	private core.Item[] slots;

	private InventoryScreen menu;

	/**
	 * True while the slot grid is shown and handles input. False while menu, the item list, takes
	 * the keys, taps and painting.
	 */
	private boolean gridMode;

	/**
	 * Holds {x, y, width, height} per entry: 0-11 are the slot cells, 12 and 13 the buttons, 14
	 * the panel behind them and 15 the title frame. These indices must line up with cursor and
	 * slots.
	 */
	private int[][] buttonBounds;

	private BlacksmithScreen()
	{
		super(3);
		slots = new core.Item[12];
		menu = new InventoryScreen(new String[]{"", "", "\u041d\u0430\u0437\u0430\u0434"});
		gridMode = true;
		buttonBounds = new int[][]{
				{41, 54, 22, 22},
				{65, 54, 22, 22},
				{89, 54, 22, 22},
				{113, 54, 22, 22},
				{41, 78, 22, 22},
				{65, 78, 22, 22},
				{89, 78, 22, 22},
				{113, 78, 22, 22},
				{41, 102, 22, 22},
				{65, 102, 22, 22},
				{89, 102, 22, 22},
				{113, 102, 22, 22},
				{41, 129, 94, 22},
				{41, 154, 94, 22},
				{33, 22, 110, 160},
				{46, 27, 84, 22}
		};
		BaseScreen.setLayout(buttonBounds);
	}

	public static void launch()
	{
		Navigator.push(new BlacksmithScreen());

	}

	public final void moveLeft()
	{
		label0:
		{
			if(gridMode)
			{
				if(cursor >= 12)
					break label0;
				// Column 0 wraps to column 3 of the same row, e.g. cursor 4 becomes 4 - 0 + 3 = 7.
				if(cursor % 4 - 1 < 0)
			 		cursor = cursor - cursor % 4 + 3;
				else
					cursor--;
			} else
				menu.moveLeft();
			break label0;
		}
	}

	public final void moveRight()
	{
		label0:
		{
			if(gridMode)
			{
				if(cursor >= 12)
					break label0;
				// Column 3 wraps back to column 0 of the same row, e.g. 7 becomes 7 - 3 = 4.
				if(cursor % 4 + 1 >= 4)
					cursor -= cursor % 4;
				else
					cursor++;
			} else
				menu.moveRight();
			break label0;
		}
	}

	public final void moveUp()
	{
		label0:
		{
			if(gridMode)
			{
				// From a button, up steps back one index: 13 goes to 12, and 12 goes to 11, the
				// last slot.
				if(cursor >= 12)
				{
					cursor--;
					break label0;
				}
				// The top row wraps to the bottom row, e.g. 1 becomes 8 + 1 = 9.
				if(cursor - 4 < 0)
					cursor = 8 + cursor % 4;
				else
					cursor -= 4;
			} else
				menu.moveUp();
			break label0;
		}
	}

	public final void moveDown()
	{
		label0:
		{
			if(gridMode)
			{
				// Moves a full row while the result stays at most 12, so 8 reaches the first
				// button. Otherwise the cursor steps by one, e.g. 9 goes to 10, 11 to 12 and 12 to
				// 13, and the clamp holds 13 there.
				if(cursor + 4 <= 12)
				{
					cursor += 4;
					break label0;
				}
				cursor++;
				if(cursor > 13)
					cursor = 13;
			} else
				menu.moveDown();
			break label0;
		}
	}

	public final void onLeftSoftKey()
	{
		label0:
		{
			if(gridMode)
			{
				selectEntry();
				break label0;
			}
			// In list mode, shows the selected item's name and description.
			core.Item item;
			if((item = menu.getSelectedItem()) != null)
				ListScreen.showInfo(item.getName(), item.getDescription());
		}
	}

	public final void onRightSoftKey()
	{
		label0:
		{
			if(gridMode)
			{
				close();
				break label0;
			}
			// In list mode the right key only returns to the grid and leaves slots unchanged.
			gridMode = true;
		}
	}

	
	public final void onCenterSoftKey()
	{
		label0:
		{
			if(!gridMode){
				// cursor still holds the empty slot that opened the list, so the taken item fills
				// that slot.
				if(menu.getSelectedItem() != null)
				{
					slots[cursor] = menu.takeSelectedItem();
					gridMode = true;
				}
				break label0;
			}
			
			 if(cursor < 12){
			// An empty slot opens the list to pick an item for it. A filled slot hands its item
			// back to the list and becomes empty.
			if(slots[cursor] == null) 
			{
				gridMode = false;
				break label0;
			}
			menu.addItem(slots[cursor]);
			slots[cursor] = null;
			
			 }
			
		if(cursor == 12){
		
		
			// Counts the filled slots first so that ids is exactly that long. ids keeps slot
			// order, e.g. items in slots 2 and 7 give {id of slot 2, id of slot 7}.
			int i = 0;
			for (int j = 0; j < slots.length; j++)
			{
			if(slots[j] != null)
					i++;
			}

			if(i > 0)
				
			{
				int ids[] = new int[i];
				int k = 0;
				for (int j = 0; j < slots.length; j++)
				{
					if(slots[j] != null)
						ids[k++] = slots[j].getId();
				}
				Inventory.enhance(ids);
				// Runs after the id array is built, because submitItems hands the slotted items
				// back to the list and closes this screen.
				submitItems();
				RestNoticeScreen.showRestFor(90000L);
			} else
			{   
				
				Alerts.show("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 , \u043f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043f\u0443\u043d\u043a\u0442\u044b\n\u043f\u0435\u0440\u0435\u0440\u0430\u0431\u043e\u0442\u043a\u0438");
		
			}
		}
			else if(cursor == 13){
		
			// Gathers ids the same way as for button 12, but sends them to Inventory.disassemble.
			int i = 0;
			for (int j = 0; j < slots.length; j++)
			{
				if(slots[j] != null)
					i++;
			}

			if(i > 0)
			{
				int ids[] = new int[i];
				int k = 0;
				for (int j = 0; j < slots.length; j++)
				{
					if(slots[j] != null)
						ids[k++] = slots[j].getId();
				}
				Inventory.disassemble(ids);
				submitItems();
				RestNoticeScreen.showRestFor(90000L);
			} else
			{
				Alerts.show("\u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430 , \u043f\u043e\u0441\u0442\u0430\u0432\u044c\u0442\u0435 \u043f\u043e\u043b\u043e\u043c\u0430\u043d\u043e\u0435 \u043e\u0431\u043e\u0440\u0443\u0434\u043e\u0432\u0430\u043d\u0438\u044f");
			}
		}
			
		}
	}

	
	public final void onFire()
	{
		selectEntry();
	}

	public final void paint()
	{
		if(gridMode){
		
		BaseScreen.fillRect(buttonBounds[14][0], buttonBounds[14][1], buttonBounds[14][2], buttonBounds[14][3]);
		BaseScreen.drawFrame(buttonBounds[15][0], buttonBounds[15][1], buttonBounds[15][2], buttonBounds[15][3]);
		TextDraw.draw("\u0420\u0430\u0441\u0448\u0438\u0440\u0435\u043d\u043d\u044b\u0439 \u043a\u0443\u0437\u043d\u0435\u0446", buttonBounds[15][0] + buttonBounds[15][2] / 2, buttonBounds[15][1] + buttonBounds[15][3] / 2, 3, 65280, 0);
		for(int i = 0; i < 12; i++)
		{
			BaseScreen.drawSlot(buttonBounds[i][0], buttonBounds[i][1], buttonBounds[i][2], buttonBounds[i][3]);
			if(slots[i] != null)
				slots[i].drawIcon(buttonBounds[i][0], buttonBounds[i][1], buttonBounds[i][2], buttonBounds[i][3]);
		}

		// Only the drawCursor call depends on this test. The loop below runs on every grid paint,
		// drawing both buttons and highlighting the one under the cursor.
		if(cursor < 12)
			BaseScreen.drawCursor(buttonBounds[cursor][0], buttonBounds[cursor][1], buttonBounds[cursor][2], buttonBounds[cursor][3]);
			for(int i = 12; i < 14; i++)
		{
			if(i == cursor)
				BaseScreen.drawHighlightBox(buttonBounds[i][0], buttonBounds[i][1], buttonBounds[i][2], buttonBounds[i][3]);
			else
				BaseScreen.drawButtonBox(buttonBounds[i][0], buttonBounds[i][1], buttonBounds[i][2], buttonBounds[i][3]);
			
			if(i == 12)
		{
			TextDraw.draw("\u0421\u0442\u0430\u0432\u0438\u0442\u044c %", buttonBounds[12][0] + buttonBounds[12][2] / 2, buttonBounds[12][1] + buttonBounds[12][3] / 2, 3, 0, 0xffffff);

		} else
		{
			TextDraw.draw("\u0420\u0430\u0437\u043b\u043e\u0436\u0435\u043d\u0438\u0435", buttonBounds[13][0] + buttonBounds[13][2] / 2, buttonBounds[13][1] + buttonBounds[13][3] / 2, 3, 0, 0xffffff);
		
		}
		    
			}
if(cursor < 12)
			setSoftKeys("\u0412",null,	
							 "\u041d\u0430\u0437\u0430\u0434" );
					else setSoftKeys("\u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435",null,
							 "\u041d\u0430\u0437\u0430\u0434" );	
		} else
		{
			menu.paint();
			setSoftKeys("\u041e\u0442\u043a\u0440\u044b\u0442\u044c", "\u0423\u0431\u0440\u0430\u0442\u044c", "\u041d\u0430\u0437\u0430\u0434");
		}
	}

	private void submitItems()
	{
		// Every filled slot is handed to menu before the screen closes.
		for(int i = 0; i < slots.length; i++)
			if(slots[i] != null)
				menu.addItem(slots[i]);
		
		close();
	}

	
	public final void pointerPressed(int x, int y)
	{
		label0:
		{
			// Taps in the soft-key area are ignored here.
			if(!BaseScreen.isSoftKey(x, y))
			{
				if(gridMode)
				{
					// Hit-tests only the 14 slot and button rects, with their edges excluded. A
					// first tap moves the cursor there, and a second tap on the same rect triggers
					// Navigator.selectCurrent. Taps elsewhere do nothing.
					for(int k = 0; k < 14; k++)
							if(x > buttonBounds[k][0] && x < buttonBounds[k][0] + buttonBounds[k][2] && y > buttonBounds[k][1] && y < buttonBounds[k][1] + buttonBounds[k][3])
						{
							if(cursor == k)
								Navigator.selectCurrent();
							else
								cursor = k;
							break label0;
						}

					break label0;
				}
				menu.pointerPressed(x, y);
			}
		}
	}

	/** The same as onCenterSoftKey. */
	public final void selectEntry()
	{
		onCenterSoftKey();
	}
}
