/*
 * Runs a crafting screen with twelve item slots in three rows of four, plus two action buttons at
 * indices 12 and 13. The gridMode flag switches between the slot grid and an InventoryScreen list.
 * Choosing an empty slot opens the list, and confirming in the list moves the picked item into
 * that slot and returns to the grid. Each button collects the ids of the filled slots in slot
 * order and passes them to Inventory.mixItems or Inventory.repairItems. It then hands the slotted
 * items back to the list and closes the screen.
 */
package unnamed;

import core.Item;

public final class CraftScreen
extends BaseScreen{
	/**
	 * Index of the focused element: 0–11 are slot cells in row-major order over four columns, and
	 * 12 and 13 are the two buttons. In list mode it still names the slot that will receive the
	 * picked item.
	 */
	private int selected;
	private Item[] slots;	
	private InventoryScreen menu;
	/**
	 * True while the slot grid has focus; false while the list is choosing an item for slot
	 * selected.
	 */
	private boolean gridMode=true;
	/**
	 * Rows 0–11 are slot rects as x, y, width, height; 12 and 13 are the buttons, 14 is the outer
	 * frame and 15 is the title panel. paint and pointerPressed both index it this way.
	 */
	private int[][] layout;
	
	
	
	private CraftScreen(){
		super(3);
		selected=0;
		// One entry per grid cell; null means the cell is empty.
		slots=new Item[12];
		menu=new InventoryScreen(new String[]{"","","Назад"});
		layout=new int[][]{
			{ 41, 54, 22, 22},
			{ 65, 54, 22, 22},
			{ 89, 54, 22, 22},
			{113, 54, 22, 22},
			{ 41, 78, 22, 22},
			{ 65, 78, 22, 22},
			{ 89, 78, 22, 22},
			{113, 78, 22, 22},
			{ 41,102, 22, 22},
			{ 65,102, 22, 22},
			{ 89,102, 22, 22},
			{113,102, 22, 22},
			{ 41,129, 94, 22},
			{ 41,154, 94, 22},
			{ 33, 22,110,160},
			{ 46, 27, 84, 22},
		};
		BaseScreen.setLayout(layout);
	}//<-- CraftScreen()
	
	
	
	public static void launch(){
		Navigator.push(new CraftScreen());
	}//<-- launch()
	
	
	
	public final void moveLeft(){
		if(this.gridMode){
			if(this.selected<12){
				int count=selected;
				// Column 0 wraps to column 3 of the same row, e.g. cell 4 goes to 7; the buttons
				// at 12 and 13 ignore horizontal keys.
				if(count%4-1<0){
					count=count-count%4;
					count=count+3;
					selected=count;
				}else{
					selected=selected-1;
				}//<-- if(count%4-1<0)
			}//<-- if(selected<12)
		}else{
			this.menu.moveLeft();
		}//<-- if(gridMode)
	}//<-- moveLeft()
	
	
	
	public final void moveRight(){
		if(this.gridMode){
			if(this.selected<12){
				int count=selected;
				// Column 3 wraps to column 0 of the same row, e.g. cell 7 goes to 4.
				if(count%4+1>=4){
					count=count-count%4;
					selected=count;
				}else{
					selected=selected+1;
				}//<-- if(count%4+1>=4)
			}//<-- if(selected<12)
		}else{
			this.menu.moveRight();
		}//<-- if(gridMode)
	}//<-- moveRight()	
	
	
	
	public final void moveUp(){
		if(this.gridMode){
			// From a button, up steps back one index: 13 goes to 12, and 12 goes to cell 11.
			if(this.selected>=12){
				this.selected=this.selected-1;
				return;
			}//<-- if(selected>=12)
			
			int count=selected;
			// Rows are four indices apart, so a negative result means the focus was on the top
			// row.
			count=count-4;
			if(count<0){
				// wrap to the same column of the last row
				count=selected%4;
				count=count+8;
				selected=count;
			}else{
				selected=selected-4;
			}//<-- if(count<0)
		}else{
			this.menu.moveUp();
		}//<-- if(gridMode)
	}//<-- moveUp()
	
	
	
	public final void moveDown(){
		if(this.gridMode){
			int count=selected;
			count=count+4;
			// Adding 4 moves down a row while the result is at most 12, so cell 8 lands on button
			// 12; otherwise the index steps by one and is capped at 13, so 12 goes to 13 and 13
			// stays.
			if(count<=12){
				selected=selected+4;
				return;
			}//<-- if(count<=12)
			selected=selected+1;
			if(selected>13){
				selected=13;
			}//<-- if(selected>13)
		}else{
			this.menu.moveDown();
		}//<-- if(gridMode)
	}//<-- moveDown()	
	
	
	
	public final void onLeftSoftKey(){
		if(this.gridMode){
			confirm();
		}else{
			// In list mode the left key shows the highlighted item's name and description, and
			// does nothing when the list has no selection.
			Item cur=menu.getSelectedItem();
			if(cur!=null){
				ListScreen.showInfo(cur.getName(),cur.getDescription());
			}//<-- if(cur!=null)
		}//<-- if(gridMode)
	}//<-- open()
	
	
	
	public final void onRightSoftKey(){
		if(this.gridMode){
			// From the grid this closes the screen; from the list it only returns to the grid and
			// leaves the slot empty.
			close();
		}else{
			gridMode=true;
		}//<-- if(gridMode)
	}//<-- cancel()
	
	
	
	public final void onCenterSoftKey(){
		if(this.gridMode){
			if(this.selected<12){
				// An empty cell opens the list to fill it; a filled cell returns its item to the
				// list and clears the cell.
				if(this.slots[this.selected]==null){
					gridMode=false;
				}else{
					menu.addItem(slots[selected]);
					slots[selected]=null;
				}//<-- if(slots[selected]==null)
			}else{
				if(this.selected==12){
					// Mixing needs at least two filled slots. Their ids are packed in slot order
					// with empty cells skipped, e.g. items in cells 1, 6 and 9 give a three-entry
					// array.
					int count=0;
					for(int i=0;i<slots.length;i=i+1){
						if(slots[i]!=null){
							count=count+1;
						}//<-- if(slots[i]!=null)
					}//<-- for(i)
					
					if(count>1){
						int[] items=new int[count];
						for(int i=0, counter=0;i<slots.length;i=i+1){
							if(slots[i]!=null){
								items[counter++]=slots[i].getId();
							}//<-- if(slots[i]!=null)
						}//<-- for(i)
						Inventory.mixItems(items);
						// emptySlots returns the slotted items to the list and closes this screen,
						// and only then is the rest notice shown.
						emptySlots();
						RestNoticeScreen.showRestFor(90000L);
					}else{
						Alerts.show("Не меньше 2");
					}//<-- if(count>1)
				}else if(this.selected==13){
					// Repair packs ids the same way but accepts a single item; it is refused only
					// when every slot is empty.
					int count=0;
					for(int i=0;i<slots.length;i=i+1){
						if(slots[i]!=null){
							count=count+1;
						}//<-- if(slots[i]!=null)
					}//<-- for(i)
					
					if(count>0){
						int[] items=new int[count];
						for(int i=0, counter=0;i<slots.length;i=i+1){
							if(slots[i]!=null){
								items[counter++]=slots[i].getId();
							}//<-- if(slots[i]!=null)
						}//<-- for(i)
						Inventory.repairItems(items);
						emptySlots();
						RestNoticeScreen.showRestFor(90000L);
					}else{
						Alerts.show("Пусто:)");
					}//<-- if(count>0)
				}//<-- if(selected==12)
			}//<-- if(selected<12)
		}else{
			// Only a real selection is moved; the item from takeSelectedItem goes into the slot
			// chosen before list mode opened, and focus returns to the grid.
			if(menu.getSelectedItem()!=null){
				slots[selected]=menu.takeSelectedItem();
				gridMode=true;
			}//<-- if(menu.getSelected()!=null)
		}//<-- if(gridMode)
	}//<-- confirm()
	
	
	
	public final void onFire(){
		this.confirm();
	}//<-- confirmAlt()
	
	
	
	public final void paint(){
		if(this.gridMode){
			// The grid view draws the frame (rect 14), the title panel (rect 15) and its caption
			// centred in that panel at x = 46+84/2 = 88, y = 27+22/2 = 38.
			BaseScreen.drawFrame(
				layout[14][0],layout[14][1],
				layout[14][2],layout[14][3]
			);
			
			BaseScreen.drawPanel(
				layout[15][0],layout[15][1],
				layout[15][2],layout[15][3]
			);
			TextDraw.drawString(
				"Кузнец",
				layout[15][0]+layout[15][2]/2,
				layout[15][1]+layout[15][3]/2,
				3,
				0x00ff00,0
			);
			
			
			for(int i=0;i<12;i=i+1){
				BaseScreen.drawInputBox(layout[i][0], layout[i][1],layout[i][2], layout[i][3]);
				if(slots[i]!=null){
					slots[i].drawIcon(layout[i][0],layout[i][1],layout[i][2],layout[i][3]);
				}
			}//<-- for(i)
			
			
			// Only cells get a cursor frame; a focused button is drawn with drawHighlight in the
			// loop below instead.
			if(selected<12){
				// The cursor frames the selected cell's own rect.
				int x=layout[selected][0];
				int y=layout[selected][1];
				// Width and height come from cell 0, which matches every cell because all twelve
				// are 22 by 22.
				BaseScreen.drawCursor(x,y,layout[0][2],layout[0][3]);
			}
			
			for(int i=12;i<14;i=i+1){
				if(i==selected){
					BaseScreen.drawHighlight(layout[i][0],layout[i][1],layout[i][2],layout[i][3]);
				}else{
					BaseScreen.drawButtonBox(layout[i][0],layout[i][1],layout[i][2],layout[i][3]);
				}//<-- if(i==selected)
			
				if(i==12){
					TextDraw.drawString(
						"Смешать",
						layout[12][0]+layout[12][2]/2,
						layout[12][1]+layout[12][3]/2,
						3,
						0,0xffffff
					);
				}else{
					TextDraw.drawString(
						"Ремонт",
						layout[13][0]+layout[13][2]/2,
						layout[13][1]+layout[13][3]/2,
						3,
						0,0xffffff
					);
				}//<-- if(i==12)
			}//<-- for(i)
			
			// The left label depends on whether a cell or a button has focus; the list view sets
			// its own three labels instead.
			if(selected<12){
				setSoftKeys("В", null, "Назад");
			}else{
				setSoftKeys("Выберите", null, "Назад");
			}//<-- if(selected<12)
		}else{
			menu.paint();
			setSoftKeys("Открыть", "Удалить", "Назад");
		}//<-- if(gridMode)
	}//<-- draw()
	
	
	
	// returns the slotted items to the list and closes the screen
	private void emptySlots(){
		for(int i=0;i<slots.length;i=i+1){
			if(slots[i]!=null){
				menu.addItem(slots[i]);
			}//<-- if(slots[i]!=null)
		}//<-- for(i)
		close();
	}//<-- emptySlots()
	
	
	
	public final void pointerPressed(int x, int y){
		// A soft-key tap is handled first and ends the event.
		if(BaseScreen.handleSoftKeyTap(x,y)){
			return;
		}//<-- if(touchSoftKeys())
		
		if(gridMode){
			for(int i=0;i<14;i=i+1){
				// The hit test uses strict bounds, so a tap on an edge misses; for cell 0 only x
				// 42–62 and y 55–75 count. A tap on the focused element activates it through
				// Navigator.selectCurrent, and any other hit only moves focus.
				if(x>layout[i][0]&&x<layout[i][0]+layout[i][2]&&
				   y>layout[i][1]&&y<layout[i][1]+layout[i][3]){
					   if(selected==i){
						   Navigator.selectCurrent();
					   }else{
						   selected=i;
					   }//<-- if(selected==i)
					   return;
				}//<-- if(inside cell)
			}//<-- for(i)
		}else{
			// In list mode every tap goes to the list.
			menu.pointerPressed(x,y);
		}//<-- if(gridMode)
	}//<-- click()

	/** The same as onCenterSoftKey. */
	public final void confirm(){
		this.onCenterSoftKey();
	}//<-- confirm()
}//<-- CraftScreen
