/*
 * Shows a storage screen in one of two modes, chosen by the constructor and told apart by whether
 * menu is null. Built from a count, it wraps an InventoryScreen list whose confirm deposits the
 * selected item through Inventory.depositItem. Built from a DataReader, it reads the stored items
 * into a seven-by-seven grid whose confirm withdraws the selected item through
 * Inventory.withdrawItem. storedCount is checked before each transfer, and in grid mode the left
 * key opens a text dialog whose result applyEnteredText passes to Inventory.renameStorage.
 */
package unnamed;

import core.Item;

public final class LibraryScreen
extends BaseScreen
implements TextInputListener{
	/**
	 * Row-major grid index over seven columns, 0–48; used only in grid mode.
	 */
	private int           selected=0;
	private int[][]       layout;
	/**
	 * Stored items by grid cell, with null meaning empty; only the DataReader constructor sets
	 * this.
	 */
	private Item[]        items;
	/**
	 * Non-null only when built from a count; its presence selects list mode in every input and
	 * paint method.
	 */
	private InventoryScreen     menu;
	private int           storedCount;

	
	/**
	 * List mode leaves layout and items unset; every method reads those only when menu is null.
	 */
	public LibraryScreen(int storedCount){
		super(2);
		this.storedCount=storedCount;
		menu=new InventoryScreen(new String[]{"Открыть","Хранение","Назад"});
	}//<-- LibraryScreen(int)
	
	
	
	/**
	 * Grid mode reads an int count, then a byte length and that many items, filling items from
	 * index 0; cells past that length stay null.
	 */
	public LibraryScreen(DataReader file){
		super(2);
		layout=new int[][]{
			{  0, 0,176,220},
			{  8, 6,160, 22},
			{  8,148,160,52},
			{  8,32, 22, 22},
			{ 70,168,90, 10},
		};
		BaseScreen.setLayout(layout);
		items=new Item[49];
		storedCount=file.readInt();
		
		byte size=file.readByte();
		for(int i=0;i<size;i=i+1){
			Item current=new Item(file);
			items[i]=current;
		}//<-- for(i)
	}//<-- LibraryScreen(DataReader)
	
	
	
	public final void paint(){
		int x;
		int y;
		
		if(menu!=null){
			menu.paint();
			// The list's labels are this screen's soft keys.
			this.copySoftKeys(menu);
		}else{
			BaseScreen.drawPanel(
				this.layout[0][0],this.layout[0][1],
				this.layout[0][2],this.layout[0][3]
			);
			BaseScreen.drawHighlight(
				this.layout[1][0],this.layout[1][1],
				this.layout[1][2],this.layout[1][3]
			);
			
			// The header shows the selected item's name centred in rect 1, at x = 8+160/2 = 88, y
			// = 6+22/2 = 17.
			if(this.selected<this.items.length&&this.items[this.selected]!=null){
				this.items[this.selected].getName().draw(
					this.layout[1][0]+this.layout[1][2]/2,
					this.layout[1][1]+this.layout[1][3]/2,
				3,true);
			}//<-- if(items[selected]!=null)
			
			int count=0;
			for(int i=0;i<7;i=i+1){
				for(int j=0;j<7;j=j+1){
					// Cells are 22 px with a 1 px gap, so the pitch is 23: column j sits at 8+23j
					// and row i at 32+23i, e.g. cell 10 (row 1, column 3) is at 77, 55.
					x=this.layout[3][0]+j*(this.layout[3][2]+1);
					y=this.layout[3][1]+i*(this.layout[3][3]+1);
					
					BaseScreen.drawSlot(x,y,this.layout[3][2],this.layout[3][3]);
					if(count<this.items.length&&this.items[count]!=null){
						this.items[count].drawIcon(x,y,this.layout[3][2],this.layout[3][3]);
					}
					count=count+1;
				}//<-- for(j)
			}//<-- for(i)
			
			
			// The cursor uses the same pitch, with column selected%7 and row selected/7.
			x=this.layout[3][0]+this.selected%7*(this.layout[3][2]+1);
			y=this.layout[3][1]+this.selected/7*(this.layout[3][3]+1);
			BaseScreen.drawCursor(x,y,this.layout[3][2],this.layout[3][3]);
			
			// The second soft-key label appears only over a filled cell.
			if(this.items[this.selected]!=null){
				this.setSoftKeys("Имя библиотеки", "Удалить",	"Назад");
			}else{
				this.setSoftKeys("Имя библиотеки", null, "Назад");
			}//<-- if(items[selected]!=null)
		}//<-- if(menu)
	}//<-- paint()
	
	
	
	public final int getSelected(){
		return this.selected;
	}
	
	
	
	public final void setSelected(int selected){
		this.selected=selected;
	}//<-- setSelected(int)
	

	
	public final void moveLeft(){
		int count=this.selected;
		if(menu!=null){
			menu.moveLeft();
		}else{
			// Column 0 wraps to column 6 of the same row, e.g. 14 goes to 20.
			if(count%7-1<0){
				count=count-count%7;
				count=count+6;
				this.selected=count;
			}else{
				this.selected=this.selected-1;
			}//<-- if(count%7-1<0)
		}//<-- if(menu)
	}//<-- moveLeft()
	
	
	
	public final void moveRight(){
		int count=this.selected;
		if(menu!=null){
			menu.moveRight();
		}else{
			// Column 6 wraps to column 0 of the same row, e.g. 20 goes to 14.
			if(count%7+1>=7){
				count=count-count%7;
				this.selected=count;
			}else{
				this.selected=this.selected+1;
			}//<-- if(count%7+1>=7)
		}//<-- if(menu)
	}//<-- moveRight()
	
	
	
	public final void moveUp(){
		if(menu!=null){
			menu.moveUp();
		}else{
			int count=this.selected;
			count=count-7;
			if(count<0){
				// wrap to the same column of the last row
				count=this.selected%7;
				// For example, cell 3 goes to 45 in row 6.
				count=count+42;
				this.selected=count;
			}else{
				this.selected=this.selected-7;
			}//<-- if(count<0)
		}//<-- if(menu)
	}//<-- moveUp()
	
	
	
	public final void moveDown(){
		if(menu!=null){
			menu.moveDown();
		}else{
			int count=this.selected;
			count=count+7;
			// Going past the last cell wraps to the same column of the top row, e.g. 45+7 = 52 is
			// at least 49, giving 52%7 = 3.
			if(count>=this.items.length){
				count=count%7;
				this.selected=count;
			}else{
				this.selected=this.selected+7;
			}//<-- if(count>=items.length)
		}//<-- if(menu)
	}//<-- moveDown()
	
	
	
	public final void onCenterSoftKey(){
		if(menu!=null){
			// Deposits stop once storedCount reaches 49, the grid's cell count, and each deposit
			// raises storedCount by one.
			if(storedCount>=49){
				Alerts.show("Склад полон");
				return;
			}//<-- if(storedCount>=49)
			
			if(menu.getSelectedItem()!=null){
				Item cur=menu.takeSelectedItem();
				Inventory.depositItem(cur.getId());
				storedCount=storedCount+1;
			}//<-- if(menu.getSelected()!=null)
		}else{
			if(items[selected]!=null){
				// A withdrawal is refused at 35 or more; otherwise storedCount rises by one,
				// Inventory.withdrawItem is called and the cell is cleared.
				if(storedCount>=35){
					Alerts.show("Нет места");
					return;
				}//<-- if(storedCount>=35)
				
				storedCount=storedCount+1;
				Inventory.withdrawItem(items[selected].getId());
				items[selected]=null;
			}//<-- if(items[selected]!=null)
		}//<-- if(menu)
	}//<-- onCenterSoftKey()
	
	
	
	public final void onLeftSoftKey(){
		if(menu!=null){
			if(menu.getSelectedItem()!=null){
				ListScreen.showInfo(
					menu.getSelectedItem().getName(),
					menu.getSelectedItem().getDescription()
				);
			}
		}else{
			// The entered text is read back in applyEnteredText.
			TextInputDialog.show("Склад имя",5,this);
		}//<-- if(menu)
	}//<-- onLeftSoftKey()
	
	
	
	public final void onRightSoftKey(){
		// The right key closes the screen in both modes.
		close();
	}//<-- onRightSoftKey()
	
	
	
	public final void onFire(){
		this.onCenterSoftKey();
	}//<-- onFire()
	
	
	
	
	public final void pointerPressed(int x, int y){
		if(menu!=null){
			menu.pointerPressed(x,y);
		}else{
			// The grid box spans 7 cells at a 23 px pitch from its origin; a tap maps to column
			// (x-8)/23 and row (y-32)/23, e.g. (60, 80) gives column 2, row 2, cell 16.
			if(x>layout[3][0]&&x<layout[3][0]+(layout[3][2]+1)*7&&
			   y>layout[3][1]&&y<layout[3][1]+(layout[3][3]+1)*7){
				   // first tap selects the cell, a second tap on it activates
				   int cell=(x-layout[3][0])/(layout[3][2]+1);
				   int row=(y-layout[3][1])/(layout[3][3]+1);
				   cell=cell+row*7;
				   if(selected!=cell){
					   selected=cell;
				   }else{
					   Navigator.selectCurrent();
				   }//<-- if(selected!=cell)
			}else{
				// Taps outside the grid are offered to the soft keys.
				BaseScreen.handleSoftKeyTap(x,y);
			}//<-- if(inside grid)
		}//<-- if(menu!=null)
	}//<-- pointerPressed()
	

	
	/**
	 * Called back through TextInputListener after the dialog opened by onLeftSoftKey; the result
	 * goes unchanged to Inventory.renameStorage.
	 */
	public final void applyEnteredText(){
		String result=TextInputDialog.getResult();
		Inventory.renameStorage(result);
	}//<-- promptName()
}//<-- LibraryScreen
