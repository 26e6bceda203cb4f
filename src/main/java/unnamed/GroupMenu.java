/*
 * Manages a game client's group screens from static state shared by every instance: the current
 * member list, up to 10 pending applicants, the shown menu set and the list mode. setMembers
 * copies the player's group id and status from the matching member entry, and openMenu reads that
 * status to choose the menu. So setMembers has to run before openMenu for a changed role to show.
 * onMenuItem fills list and mode and pushes this instance onto Navigator, and paint and the
 * soft-key handlers then branch on mode. reset empties all of it.
 */
package unnamed;

import java.util.Enumeration;

public final class GroupMenu extends BaseScreen implements MenuListener {
    /**
     * Set only through setMembers and may be null, in which case ItemList is handed null as its
     * entries.
     */
    private static core.Contact[] members;
    /**
     * Fixed 10 slots where a free slot is null. applicantCount follows the non-null slots as kept
     * by addApplicant and removeApplicant.
     */
    private static core.Contact[] applicants = new core.Contact[10];
    private static int applicantCount = 0;
    private ItemList list;
    /**
     * Holds 0, 1 or 2, written by openMenu and read by onMenuItem to interpret the pressed index.
     */
    private static int menuState = 0;
    /**
     * Reused buffer for the list of group leaders built in onMenuItem, holding at most 32
     * contacts.
     */
    private static core.Contact[] temp_list = new core.Contact[32];
    public static void setMembers(core.Contact[] members) {
        GroupMenu.members = members;
        // The player's own entry carries its role (1 leader, 2 member) and group id; the menus
        // read them from the player's own contact.
        core.Contact me = App.get().getSession();
        // Matching is by name. If no entry matches, the session keeps its previous group id and
        // status.
        for (int i = 0; members != null && i < members.length; i++) {
            if (members[i] != null && members[i].name.equals(me.name)) {
                me.setGroupId(members[i].getGroupId());
                me.setStatus(members[i].getStatus());
            }
        }
    }

    /**
     * Ignores an applicant whose name is already stored, then fills the first empty slot. When all
     * 10 slots are full the applicant is dropped and the count is unchanged.
     */
    public static void addApplicant(core.Contact applicant) {
        for(int i = 0;i < applicants.length;i+=1){
            if(applicants[i] != null && applicants[i].name.equals(applicant.name)) return;
        }
        for(int i = 0;i < applicants.length;i+=1){
            if(applicants[i] == null){
                applicants[i] = applicant;
                applicantCount+=1;
                return;
            }
        }
    }

    /** Takes an answered application out of the list (its slot becomes free). */
    private static void removeApplicant(core.Contact applicant) {
        // Compares by reference, so only the very object shown in the list and passed from
        // getSelected is found.
        for(int i = 0;i < applicants.length;i+=1){
            if(applicants[i] != null && applicants[i] == applicant){
                applicants[i] = null;
                applicantCount-=1;
                return;
            }
        }
    }

    /** The same as close(). */
    private void closeScreen() {
        close();
    }

    public static int getApplicantCount() {
        return applicantCount;
    }

    public static core.Contact[] getMembers() {
        return members;
    }

    /**
     * The button set depends on the player's contact status: 0 gets three entries, 2 gets three, 1
     * gets five. menuState records which set is shown so onMenuItem can map the pressed index. Any
     * other status shows no menu.
     */
    public static void openMenu() {
        if(App.get().getSession().getStatus() == 0) {
            menuState = 0;
            MenuBuilder.show(new String[]{"Создание группы", "Заявка в группу", "Назад"},
                    new GroupMenu());
        } else if (App.get().getSession().getStatus() == 2){
            menuState = 1;
            MenuBuilder.show(new String[]{"Открыть группу", "Выйти с группы", "Назад"},
                    new GroupMenu());
        } else if (App.get().getSession().getStatus() == 1){
            menuState = 2;
            MenuBuilder.show(new String[]{"Открыть группу","Прием", "Замена главы", "Выйти с группы", "Назад"},
                    new GroupMenu());
        }
    }

    /**
     * Pushes a new instance showing the applicant slots in applications mode, the same screen the
     * leader reaches through the second menu entry.
     */
    public static void openApplicationForm() {
        mode = MODE_APPLICATIONS;
        GroupMenu gm = new GroupMenu();
        gm.list = new ItemList("Заявку на вступление", applicants, 10, 1, true);
        Navigator.push(gm);
    }

    private GroupMenu() {
        super(2);
    }

    private static int MODE_LIST = 0, MODE_MEMBER = 1, MODE_APPLICATIONS = 2, MODE_SUCCESSION = 3;
    /**
     * Static like menuState, so whichever screen was opened last decides how every instance paints
     * and reacts to keys.
     */
    private static int mode = 0;
    public static void reset() {
        members = null;
        // The session's status is left as it is; only its group id is reset.
        for(int i = 0;i < applicants.length;i+=1) applicants[i] = null;
        for(int i = 0;i < temp_list.length;i+=1) temp_list[i] = null;
        App.get().getSession().setGroupId(-1);
        applicantCount = 0;
    }

    public final void paint() {
        if(list != null) list.paint();
        // The action soft keys appear only while an entry is selected; otherwise only the back key
        // is offered.
        if(list.getSelected() != null){
            if(mode == MODE_MEMBER){
                setSoftKeys("Выгнали из группы", "Выберите", "Назад");
            } else if(mode == MODE_APPLICATIONS) {
                setSoftKeys("Очистить", "Заявки в группу", "Назад");
            } else if(mode == MODE_LIST){
                setSoftKeys("Выберите","Заявку на вступление",  "Назад");
            } else if(mode == MODE_SUCCESSION) {
                setSoftKeys("Установить главу", null, "Назад");
            }
        } else {
            setSoftKeys(null, null, "Назад");
        }
    }

    public final void moveUp() {
        if(list != null) list.moveUp();
    }

    public final void moveDown() {
        if(list != null) list.moveDown();
    }

    /**
     * Member mode selects the contact. Applications mode rejects the applicant by name on the
     * lobby side and then frees its local slot. List mode sends an application to the selected
     * group leader.
     */
    public final void onCenterSoftKey() {
        if(list != null && list.getSelected() != null){
            if(mode == MODE_MEMBER){
                ((core.Contact) list.getSelected()).select();
            } else if(mode == MODE_APPLICATIONS) {
                Lobby.rejectApplicant(((core.Contact) list.getSelected()).name);
                removeApplicant((core.Contact) list.getSelected());
            } else if(mode == MODE_LIST){
                Lobby.submitApplication(((core.Contact) list.getSelected()).name);
            }
        }
    }

    public final void onLeftSoftKey() {
        // Applications mode clears every applicant even when nothing is selected, since this
        // branch is tested before the selection check.
        if(mode == MODE_APPLICATIONS) {
            applicants = new core.Contact[10];
            list.clear();
            applicantCount = 0;
        } else if(list != null && list.getSelected() != null){
            if(mode == MODE_MEMBER){
                Lobby.removeMember(((core.Contact) list.getSelected()).name);
            } else if(mode == MODE_SUCCESSION) {
                // After naming a new leader the screen closes at once.
                Lobby.setLeader(((core.Contact) list.getSelected()).name);
                closeScreen();
            } else {
                ((core.Contact) list.getSelected()).select();
            }
        }
    }

    public final void onRightSoftKey() {
        closeScreen();
    }

    /**
     * Indices follow the arrays in openMenu. For example, with menuState 2, index 1 opens the
     * applications list. The back entry, index 2 or 4, matches no branch and does nothing.
     */
    public final void onMenuItem(int i) {
        if(menuState == 0){
            if(i == 0){
                Lobby.createGroup();
            } else if (i == 1){
                // Old entries are cleared first so contacts from an earlier listing do not remain
                // after the new ones.
                for(int j = 0;j < temp_list.length;j+=1) temp_list[j] = null;
                int index = 0;
                Enumeration characters = Server.getInstance().getCharacters();
                while(characters.hasMoreElements()) {
                    core.Character character = (core.Character) characters.nextElement();
                    // Only contacts with status 1, the leader role per setMembers, are listed, and
                    // the loop stops once all 32 buffer slots are used.
                    if(character.getContact().getStatus() != 1) continue;
                    if(temp_list.length <= index) break;
                    if(character.getContact().getStatus() == 1){
                        temp_list[index++] = character.getContact();
                    };
                }
                mode = MODE_LIST;
                list = new ItemList("Список групп", temp_list, 10, 1, true);
                Navigator.push(this);
            }
        } else if(menuState == 1){
            if (i == 0) {
                mode = MODE_MEMBER;
                list = new ItemList("Люди", members, 10, 1, true);
                Navigator.push(this);
            } else if(i == 1){
                Lobby.leaveGroup();
            }
        } else if(menuState == 2){
            if (i == 0) {
                mode = MODE_MEMBER;
                list = new ItemList("Люди", members, 10, 1, true);
                Navigator.push(this);
            } else if(i == 1){
                mode = MODE_APPLICATIONS;
                list = new ItemList("Заявку на вступление", applicants, 10, 1, true);
                Navigator.push(this);
            } else if(i == 2){
                mode = MODE_SUCCESSION;
                list = new ItemList("Замена главы", members, 10, 1, true);
                Navigator.push(this);
            } else if(i == 3){
                Lobby.leaveGroup();
            }
        }
    }

    /**
     * The tap goes to the list first and is then checked against the soft-key areas.
     */
    public final void pointerPressed(int x, int y) {
        if(list != null) list.pointerPressed(x, y);
        BaseScreen.handleSoftKeyTap(x, y);
    }
}
