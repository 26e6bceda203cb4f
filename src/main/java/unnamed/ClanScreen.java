/*
 * Shows one of three clan lists read from a DataReader, chosen by kind: 0 holds names only, 1
 * holds members with two byte values each, and 2 holds join applications. The soft keys and the
 * centre key send the selected entry's name to Lobby calls that differ by kind. For members, a
 * two-step menu sets a rank, and mode records which menu onMenuItem is answering.
 */
package unnamed;

import core.Contact;

public final class ClanScreen extends BaseScreen implements MenuListener
{

	private int kind;
	private Contact members[];
	private String memberNames[];
	private Contact applications[];
	private ItemList list;
	private int mode;

	/**
	 * Reads a count, then that many records, so the read order has to match the stream. The array
	 * and the list are built from the same entries, so list indices also index the arrays.
	 */
	public ClanScreen(int i, DataReader datareader)
	{
		super(2);
		mode = 0;
		kind = i;
		if(i == 0)
		{
			int j = datareader.readCount();
			memberNames = new String[j];
			for(int l = 0; l < j; l++)
				memberNames[l] = datareader.readString();

			list = new ItemList("\u0421\u043f\u0438\u0441\u043e\u043a \u043a\u043b\u0430\u043d\u0430", memberNames, 1, true);
			return;
		}
		if(i == 1)
		{
			int k = datareader.readCount();
			members = new Contact[k];
			for(int i1 = 0; i1 < k; i1++)
			{
				String s = datareader.readString();
				byte byte0 = datareader.readByte();
				byte byte1 = datareader.readByte();
				members[i1] = new Contact(s, byte0, byte1);
			}

			list = new ItemList("\u0427\u043b\u0435\u043d\u044b \u041a\u043b\u0430\u043d\u0430", members, 1, true);
			return;
		}
		if(i == 2)
		{
			int i1 = datareader.readCount();
			applications = new Contact[i1];
			for(int j1 = 0; j1 < i1; j1++)
				applications[j1] = new Contact(datareader);

			list = new ItemList("\u0417\u0430\u044f\u0432\u043a\u0438 \u043d\u0430 \u0432\u0441\u0442\u0443\u043f\u043b\u0435\u043d\u0438\u0435", applications, 1, true);
		}
	}

	public final void paint()
	{
		list.paint();
		if(kind == 0)
		{
			setSoftKeys("Инф", "Заявки на вступление", "Назад");
			return;
		}
		if(kind == 1)
		{
			setSoftKeys(null, "Выберите", "Назад");
			return;
		}
		if(kind == 2)
			setSoftKeys("Очистить", "Получить", "Назад");
	}

	public final void moveLeft()
	{
	}

	public final void moveRight()
	{
	}

	public final void moveUp()
	{
		list.moveUp();
	}

	public final void moveDown()
	{
		list.moveDown();
	}

	public final void onCenterSoftKey()
	{
		if(list.getSelected() != null)
			if(kind == 0)
			{
				// The rest notice is shown before the Lobby request goes out, and kind 2 does the
				// same.
				RestNoticeScreen.showRestFor(90000L);
				Lobby.selectMember(memberNames[list.getSelectedIndex()]);
			} else
			if(kind == 1)
			{
				MenuBuilder.show(new String[]{
					"Назначить", "Выход", "Назад"
				}, this);
				// Mode 0 means the next onMenuItem answers the first menu.
				mode = 0;
			} else
			if(kind == 2)
			{
				RestNoticeScreen.showRestFor(90000L);
				Lobby.acceptApplication(applications[list.getSelectedIndex()].name);
				list.clearSelection();
			}
	}

	public final void onLeftSoftKey()
	{
		// For applications, left clears all of them and closes the screen. For kind 0 it sends the
		// selected name to Lobby.kickMember.
		if(kind == 2)
		{
			Lobby.clearApplications();
			close();
		} else
		if(kind == 0 && list.getSelected() != null)
		{
			RestNoticeScreen.showRestFor(90000L);
			Lobby.kickMember(memberNames[list.getSelectedIndex()]);
		}
	}

	public final void onRightSoftKey()
	{
		close();
	}

	public final void confirm()
	{
	}

	public final void pointerPressed(int x, int y)
	{
		list.pointerPressed(x, y);
		BaseScreen.handleSoftKeyTap(x, y);
	}

	public final void onMenuItem(int option)
	{
		// In mode 1 the option index, 0 to 3 in menu order, goes straight to Lobby.setRank. mode
		// stays at 1 until onCenterSoftKey opens the member menu again and sets it back to 0.
		if(mode == 0)
		{
			// Option 0 opens the rank menu and switches to mode 1, option 1 calls
			// Lobby.appointMember, and option 2 does nothing.
			if(option == 0)
			{
				MenuBuilder.show(new String[]{
					"Член", "Руковод", "Зам Главы", "Глава клана"
				}, this);
				mode = 1;
				return;
			}
			if(option == 1)
			{
				Lobby.appointMember(members[list.getSelectedIndex()].name);
				list.clearSelection();
			}
		} else
		if(mode == 1)
			Lobby.setRank(members[list.getSelectedIndex()].name, option);
	}
}
