/*
 * Sets and clears item prices on the shared InventoryScreen.items array, shown as a grid of seven
 * columns and five rows. Confirming on a priced item clears its price. On an unpriced item the
 * first confirm opens a NumberInput and the second stores its value. Each change is written both
 * to the Item and through Inventory.setItemPrice. While offer is non-null, arrows and taps go to
 * the input, and the right key cancels it instead of closing the screen.
 */
package unnamed;

import core.Item;
import core.Resources;

public final class StallPriceScreen
extends BaseScreen{
	/**
	 * Set to true by launch after the screen is pushed; nothing in this class resets it.
	 */
	public static boolean launched=false;
	private Item[]        slots;
	private int           selected=0;
	/**
	 * Price entry in progress, or null when no price is being typed; its presence decides where
	 * keys and taps go.
	 */
	private NumberInput   offer;
	/**
	 * Rect table: 0 is the frame, 1 the name bar, 2 the lower panel, 3 the first grid cell and 4
	 * the price box.
	 */
	private int[][]       layout;
	
	
	
	public StallPriceScreen(){
		super(2);
		layout=new int[][]{
			{  0, 0,176,220},
			{  8, 6,160, 22},
			{  8,148,160,52},
			{  8,32, 22, 22},
			{ 70,168,90, 10},
		};
		BaseScreen.setLayout(layout);
		// slots refers to the same array as InventoryScreen.items, so prices set or cleared here change
		// those items.
		slots=InventoryScreen.items;	
	}//<-- StallPriceScreen()
	
	
	
	public static void launch(){
		Navigator.push(new StallPriceScreen());
		launched=true;
	}//<-- launch()

	
	
	public final void paint(){
		BaseScreen.drawFrame(
			this.layout[0][0],this.layout[0][1],
			this.layout[0][2],this.layout[0][3]
		);
		BaseScreen.drawHighlight(
			this.layout[1][0],this.layout[1][1],
			this.layout[1][2],this.layout[1][3]
		);
		
		// count is the row-major slot index, 0–34 across the five rows; cells beyond slots.length
		// are drawn empty.
		for(int i=0, count=0;
			i<5;
			i=i+1){
			for(int j=0;
					j<7;
					j=j+1, count=count+1){
				int x=layout[3][0]+j*(layout[3][2]+1);
				int y=layout[3][1]+i*(layout[3][3]+1);
				
				BaseScreen.drawSlot(x, y,layout[3][2], layout[3][3]);
				if(count<slots.length&&slots[count]!=null){
					slots[count].drawIcon(x,y,layout[3][2],layout[3][3]);
					// mark items that already have a price
					if(slots[count].getPrice()>0){
						// The marker sits in the cell's bottom-right corner, at x+22-10-1 = x+11
						// and likewise for y.
						TextDraw.drawImage(
							Resources.icons[93],
							x+layout[3][2]-10-1,y+layout[3][3]-10-1, 20
						);
					}
				}
			}//<-- for(j)
		}//<-- for(i)
		
		int xa=this.layout[3][0]+this.selected%7*(this.layout[3][2]+1);
		int ya=this.layout[3][1]+this.selected/7*(this.layout[3][3]+1);
		BaseScreen.drawCursor(xa,ya,this.layout[3][2],this.layout[3][3]);
		
		
		BaseScreen.drawPanel(
			this.layout[2][0],this.layout[2][1],
			this.layout[2][2],this.layout[2][3]
		);
		BaseScreen.drawInputBox(
			this.layout[4][0],this.layout[4][1],
			this.layout[4][2],this.layout[4][3]
		);
		// The caption is centred between the panel's left edge and the price box, at x =
		// 8+(70-8)/2 = 39, y = 168+10/2 = 173.
		TextDraw.drawString(
			"Цена",
			this.layout[2][0]+(this.layout[4][0]-this.layout[2][0])/2,
			this.layout[4][1]+this.layout[4][3]/2,
			3,
			0xffff00,0
		);
		
		
		if(selected<slots.length&&slots[selected]!=null){
			slots[selected].getName().draw(
				layout[1][0]+this.layout[1][2]/2,
				this.layout[1][1]+this.layout[1][3]/2,
				3,
				true
			);
			
			// The price is drawn 4 px inside the box, at x = 74.
			TextDraw.drawNumber(
				slots[selected].getPrice(),
				Resources.digitFont,
				this.layout[4][0]+4,
				this.layout[4][1]+this.layout[4][3]/2,
				5
			);
		}
		
		if(offer!=null){
			offer.paint();
		}//<-- if(offer!=null)
		
		// The labels follow onCenterSoftKey's three cases: a priced item, an unpriced item with no
		// input open, and an unpriced item with input open.
		if(slots[selected]!=null){
			if(slots[selected].getPrice()>0){
				setSoftKeys("Открыть", "шельфа", "Назад");
			}else{
				if(offer==null){
					setSoftKeys("Открыть", "Добавлено", "Назад");
				}else{
					setSoftKeys(null, "ОК", "Назад");
				}//<-- if(offer==null)
			}//<-- if(slots[selected].getPrice()>0)
		}else{
			setSoftKeys(null, null, "Назад");
		}//<-- if(slots[selected]!=null)
	}//<-- draw()
	
	
	
	public final void moveLeft(){
		if(offer==null){
			int count=selected;
			// Column 0 wraps to column 6 of the same row.
			if(count%7-1<0){
				count=count-count%7;
				count=count+6;
				selected=count;
			}else{
				selected=selected-1;
			}//<-- if(count%7-1<0)
		}else{
			offer.moveLeft();
		}//<-- if(offer==null)
	}//<-- moveLeft()
	
	
	
	public final void moveRight(){
		if(offer==null){
			int count=this.selected;
			// Column 6 wraps to column 0 of the same row.
			if(count%7+1>=7){
				count=count-count%7;
				this.selected=count;
			}else{
				this.selected=this.selected+1;
			}//<-- if(count%7+1>=7)
		}else{
			offer.moveRight();
		}//<-- if(offer==null)
	}//<-- moveRight()
	
	
	
	public final void moveUp(){
		if(offer==null){
			int count=this.selected;
			count=count-7;
			if(count<0){
				// wrap to the same column of the last row
				count=this.selected%7;
				// Adding 28 lands on row 4, the last of five, e.g. cell 3 goes to 31.
				count=count+28;
				this.selected=count;
			}else{
				this.selected=this.selected-7;
			}//<-- if(count<0)
		}else{
			offer.moveUp();
		}//<-- if(offer==null)
	}//<-- moveUp()
	
	
	
	public final void moveDown(){
		if(offer==null){
			int count=this.selected;
			count=count+7;
			// Going past the end of slots wraps to the same column of row 0, e.g. with 35 slots
			// 30+7 = 37 gives 2.
			if(count>=this.slots.length){
				count=count%7;
				this.selected=count;
			}else{
				this.selected=this.selected+7;
			}//<-- if(count>=slots.length)
		}else{
			offer.moveDown();
		}//<-- if(offer==null)
	}//<-- moveDown()
	
	
	
	public final void onCenterSoftKey(){
		if(slots[selected]!=null){
			// A priced item is cleared in one press, both on the Item and through
			// Inventory.setItemPrice.
			if(slots[selected].getPrice()>0){
				slots[selected].setPrice(0);
				Inventory.setItemPrice(slots[selected].getId(),0);
			}else{
				if(offer==null){
					// The first press opens the input, bounded by 99999999; the next press stores
					// offer.getValue() and closes the input.
					offer=new NumberInput(
						"Цена",Resources.inputFont,99999999,8
					);
				}else{
					slots[selected].setPrice(offer.getValue());
					Inventory.setItemPrice(slots[selected].getId(),slots[selected].getPrice());
					offer=null;
				}//<-- if(offer==null)
			}//<-- if(slots[selected].getPrice()>0)
		}//<-- if(slots[selected]!=null)
	}//<-- confirm()
	
	
	
	public final void onLeftSoftKey(){
		if(slots[selected]!=null){
			ListScreen.showInfo(slots[selected].getName(), slots[selected].getDescription());
		}//<-- if(slots[selected]!=null)
	}//<-- open()
	
	
	
	public final void onRightSoftKey(){
		// With input open, the right key only discards it and the item keeps its old price.
		if(offer==null){
			close();
		}else{
			offer=null;
		}//<-- if(offer==null)
	}//<-- cancel()
	
	
	
	public final void onFire(){
		this.onCenterSoftKey();
	}//<-- confirmAlt()
	
	
	
	
	public final void pointerPressed(int x, int y){
		if(offer==null){
			// The grid is 7 by 5 cells at a 23 px pitch from (8, 32), e.g. a tap at (60, 80) maps
			// to cell 16.
			if(x>layout[3][0]&&x<layout[3][0]+(layout[3][2]+1)*7&&
			   y>layout[3][1]&&y<layout[3][1]+(layout[3][3]+1)*5){
				   // first tap selects the cell, a second tap on it activates
				   int cell=(x-layout[3][0])/(layout[3][2]+1);
				   int row=(y-layout[3][1])/(layout[3][3]+1);
				   cell=cell+row*7;
				   if(selected!=cell){
					   selected=cell;
				   }else{
					   Navigator.selectCurrent();
				   }//<-- if(selected!=cell)
				   return;
			}//<-- if(inside grid)
		}else{
			// While input is open, taps go to it and then also reach the soft-key check below.
			offer.onTouch(x,y);
		}//<-- if(offer==null)
		
		
		// Reached by taps outside the grid and by every tap while input is open.
		BaseScreen.handleSoftKeyTap(x,y);
	}//<-- click
}//<-- StallPriceScreen
