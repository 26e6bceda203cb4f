/*
 * Lists nearby people taken from Server.getPeople and opens a six-option action menu for the
 * selected person. The chosen option comes back through onMenuItem, which casts the selection to
 * core.Character and sends the matching request using that person's id.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class NearbyPeopleScreen extends BaseScreen implements MenuListener, CommandListener {
	
	private MenuList nearbyList = new MenuList("Люди рядом", Server.getPeople(), 1, true);

	public NearbyPeopleScreen() {
		super(2);
	}

	@Override
	public void moveUp() {
		this.nearbyList.moveUp();
	}

	@Override
	public void moveDown() {
		this.nearbyList.moveDown();
	}

	@Override
	public void onCenterSoftKey() {
		if (this.nearbyList.getSelected() != null) {
			// onMenuItem has cases for indexes 0..4 only, so picking the last option, index 5,
			// does nothing there.
			MenuBuilder.show(new String[]{"Добавить в друзья", "Инф", "Пригласить в группу", "Торг", "Бой!", "Назад"}, this);
		}
	}

	@Override
	public void onRightSoftKey() {
		close();
	}

	@Override
	public void onLeftSoftKey() {}

	@Override
	public void onFire() {
		onCenterSoftKey();
	}

	@Override
	public void paint() {
		this.nearbyList.paint();
		setSoftKeys(null, "Выберите", "Отменить");
	}

	@Override
	public void onMenuItem(int index) {
		switch (index) {
			case 0:
				Router.addContact(((core.Character)this.nearbyList.getSelected()).getId());
				break;
			case 1:
				PetCommands.requestPlayerInfo(((core.Character)this.nearbyList.getSelected()).getId());
				// The info opens on the location view's layer, so the list makes way for it.
				close();
				break;
			case 2:
				Lobby.enterLobby(((core.Character)this.nearbyList.getSelected()).getId());
				break;
			case 3:
				Inventory.requestTrade(((core.Character)this.nearbyList.getSelected()).getId());
				RestNoticeScreen.showRestFor(90000L);
				break;
			case 4:
				BattleCommands.challenge(((core.Character)this.nearbyList.getSelected()).getId());
				// This case also closes the screen.
				close();
				break;
		}
	}

	@Override
	public void commandAction(Command c, Displayable d) {
		// Adds whatever text was typed into TextInputDialog as a contact, no matter which command
		// was issued.
		Router.addContact(TextInputDialog.getResult());
	}

	@Override
	public void pointerPressed(int px, int py) {
		// Every tap goes to the list and also to the soft key area.
		this.nearbyList.pointerPressed(px, py);
		handleSoftKeyTap(px, py);
	}
}
