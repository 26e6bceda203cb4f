package unnamed;

import java.util.Vector;

import core.Profile;

/**
 * The player's pets as a list: a screen of its own (display), a panel drawn inside another screen
 * (the backpack, a tutorial step, the pet storage), a page of the battle ("Смена") or the pet
 * picker of a trade. The player's pets are kept here (setPets / addPet / removePet, from the
 * server's pet list); a panel shows them as they change, until a trade takes pets out of its picker
 * or puts them back (from then on it keeps its own copy). The pet selected last is kept for the
 * location's target panel. Shown as the pet list screen (display): fire opens the pet's profile,
 * "Меню" makes it the battle pet, or opens the pet storage (put a pet in, or the stored pets).
 */
public final class BagPanel extends BaseScreen implements MenuListener {

    private static final Vector pets = new Vector();
    private static Profile selectedProfile;

    private final Vector list = new Vector();
    private final String[] labels;
    private int selected;
    /** True once this list holds its own copy (a trade's picker took or gave back a pet). */
    private boolean own;
    /** True when shown as the pet list screen. */
    private boolean screen;

    public BagPanel() {
        this(new String[]{null, null, "Назад"});
    }

    /** labels: the soft-key labels {left, middle, right} when it is shown as a screen. */
    public BagPanel(String[] labels) {
        super(2);
        this.labels = labels;
        for (int i = 0; i < pets.size(); i++) {
            this.list.addElement(pets.elementAt(i));
        }
        if (labels != null && labels.length >= 3) {
            setSoftKeys(labels[0], labels[1], labels[2]);
        }
        select(0);
    }

    // ---------------------------------------------------------------- the player's pets

    /** Replaces the player's pets (the server's pet list). */
    public static void setPets(Profile[] list) {
        pets.removeAllElements();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                pets.addElement(list[i]);
                refreshProfile(list[i]);
            }
        }
    }

    /** A pet added, or changed in place (its profile, if open, shows the new values). */
    public static void addPet(Profile pet) {
        if (pet != null) {
            for (int i = 0; i < pets.size(); i++) {
                if (((Profile) pets.elementAt(i)).getId() == pet.getId()) {
                    pets.setElementAt(pet, i);
                    refreshProfile(pet);
                    return;
                }
            }
            pets.addElement(pet);
        }
    }

    private static void refreshProfile(Profile pet) {
        BaseScreen top = Navigator.getScreen(2);
        if (top instanceof PetProfileScreen) {
            ((PetProfileScreen) top).refresh(pet);
        }
    }

    public static void removePet(int id) {
        for (int i = pets.size() - 1; i >= 0; i--) {
            if (((Profile) pets.elementAt(i)).getId() == id) {
                pets.removeElementAt(i);
            }
        }
    }

    public static int getPetCount() {
        return pets.size();
    }

    /** The player's pet at an index, or null. */
    public static Profile getPet(int index) {
        return index >= 0 && index < pets.size() ? (Profile) pets.elementAt(index) : null;
    }

    /** The pet selected last in any pet list, or null. */
    public static Profile getSelectedProfile() {
        return selectedProfile;
    }

    // ---------------------------------------------------------------- this list

    /** A list that mirrors the player's pets picks up the server's changes. */
    private void sync() {
        if (this.own) {
            return;
        }
        this.list.removeAllElements();
        for (int i = 0; i < pets.size(); i++) {
            this.list.addElement(pets.elementAt(i));
        }
        if (this.selected >= this.list.size()) {
            this.selected = this.list.size() - 1;
        }
        if (this.selected < 0) {
            this.selected = 0;
        }
    }

    private void select(int index) {
        this.selected = index;
        Profile pet = getSelected();
        if (pet != null) {
            selectedProfile = pet;
        }
    }

    /** The pet selected, or null when the list is empty. */
    public Profile getSelected() {
        sync();
        return this.selected >= 0 && this.selected < this.list.size() ? (Profile) this.list.elementAt(this.selected) : null;
    }

    /** Puts the cursor on the pet selected last in any pet list, when this list holds it. */
    public void selectLast() {
        sync();
        if (this.list.indexOf(selectedProfile) >= 0) {
            select(this.list.indexOf(selectedProfile));
        }
    }

    public int getSelectedIndex() {
        return this.selected;
    }

    public int size() {
        sync();
        return this.list.size();
    }

    /** Takes the selected pet out of this list (a trade's picker); null when there is none. */
    public Profile takeSelected() {
        Profile pet = getSelected();
        this.own = true;
        if (pet != null) {
            this.list.removeElementAt(this.selected);
            if (this.selected >= this.list.size()) {
                this.selected = this.list.size() - 1;
            }
            if (this.selected < 0) {
                this.selected = 0;
            }
        }
        return pet;
    }

    /** Puts a pet (back) into this list. */
    public void add(Profile pet) {
        sync();
        this.own = true;
        if (pet != null && this.list.indexOf(pet) < 0) {
            this.list.addElement(pet);
        }
    }

    /** Shows the list as the pet list screen. */
    public void display() {
        this.screen = true;
        setSoftKeys("Меню", "Открыть", "Назад");
        Navigator.push(this);
    }

    /** "Меню" of the pet list screen: the battle pet and the pet storage. */
    public void onLeftSoftKey() {
        Profile pet = getSelected();
        if (this.screen) {
            MenuBuilder.show(new String[]{pet != null && pet.isInBattle() ? "Из боя" : "В бой", "Хранение", "Склад", "Назад"}, this);
        }
    }

    public void onMenuItem(int index) {
        Profile pet = getSelected();
        if (index == 0 && pet != null) {
            PetCommands.setBattlePet(this.selected, !pet.isInBattle());
        } else if (index == 1 || index == 2) {
            PetCommands.openStorage(index - 1);
            RestNoticeScreen.showRestFor(90000L);
        }
    }

    // ---------------------------------------------------------------- drawing and keys

    private int[][] rows() {
        int rowH = Painter.fontHeight() + 6;
        int count = this.list.size() > 0 ? this.list.size() : 1;
        int x = 10;
        int w = getWidth() - 20;
        int y = 30;
        int[][] r = new int[count][];
        for (int i = 0; i < count; i++) {
            r[i] = new int[]{x, y + i * rowH, w, rowH};
        }
        return r;
    }

    public void paint() {
        drawBackground();
        paintList();
    }

    /** Draws the rows only (inside another screen's panel). */
    public void paintList() {
        sync();
        int[][] r = rows();
        drawPanel(r[0][0] - 4, r[0][1] - 4, r[0][2] + 8, r[r.length - 1][1] + r[r.length - 1][3] - r[0][1] + 8);
        for (int i = 0; i < this.list.size(); i++) {
            Profile pet = (Profile) this.list.elementAt(i);
            if (i == this.selected) {
                drawHighlightBox(r[i][0], r[i][1], r[i][2], r[i][3]);
            }
            ChatLine name = pet.getName();
            Painter.drawText((name == null ? "" : name.getText()) + (pet.isInBattle() ? " (бой)" : ""), r[i][0] + 4, r[i][1] + r[i][3] / 2, 4, 0xffffff, 0);
            Painter.drawText(String.valueOf(pet.getLevel()), r[i][0] + r[i][2] - 4, r[i][1] + r[i][3] / 2, 8, 0xffd040, 0);
        }
    }

    public void moveUp() {
        sync();
        if (this.list.size() > 0) {
            select((this.selected + this.list.size() - 1) % this.list.size());
        }
    }

    public void moveDown() {
        sync();
        if (this.list.size() > 0) {
            select((this.selected + 1) % this.list.size());
        }
    }

    public void moveLeft() {
        moveUp();
    }

    public void moveRight() {
        moveDown();
    }

    /** Fire on the list shown as a screen: the selected pet's profile. */
    public void onFire() {
        Profile pet = getSelected();
        if (pet != null) {
            Navigator.push(new PetProfileScreen(pet));
        }
    }

    public void onCenterSoftKey() {
        onFire();
    }

    public void onRightSoftKey() {
        close();
    }

    /** A tap on a row selects it; a tap on the selected row acts as fire on the screen on top. */
    public void pointerPressed(int x, int y) {
        if (Navigator.top() == this && handleSoftKeyTap(x, y)) {
            return;
        }
        int i = hitTest(rows(), x, y);
        if (i < 0 || i >= this.list.size()) {
            return;
        }
        if (i == this.selected) {
            Navigator.selectCurrent();
        } else {
            select(i);
        }
    }
}
