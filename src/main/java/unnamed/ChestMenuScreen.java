package unnamed;

final class ChestMenuScreen extends MenuScreen {

    private MenuBuilder menu;
    private TextLabel label;
    private BagPanel bag;
    private boolean active;

    /**
     * Entry 1 is "Взять в бой", and it is preselected. It is the only entry that does anything
     * here.
     */
    public ChestMenuScreen()
    {
        menu = new MenuBuilder(new String[]{"Открыть", "Взять в бой", "Замок", "Переименованный", "Отпустить", "Назад"}, null, 130, true);
        label = new TextLabel(new Button("Выберите войны"), 20, 20, 100);
        bag = new BagPanel();
        active = true;

        menu.setSelected(1);
    }

    public boolean paint()
    {
        bag.paint();

        menu.paint();
        label.paint();

        // The highlight always uses the bounds of menu entry 4.
        BaseScreen.highlight(menu.getItemBounds()[4][0], menu.getItemBounds()[4][1], menu.getItemBounds()[4][2], menu.getItemBounds()[4][3]);

        return active;
    }

    public void onUp()
    {
        menu.moveUp();
    }

    public void onDown()
    {
        menu.moveDown();
    }

    public void onMenu()
    {
        onSelect();
    }

    /**
     * Precondition: the bag must have a selected pet, because the result is used without a check.
     * The pet is flagged both on the object and in PetCommands by its bag index.
     */
    public void onSelect()
    {
        if(menu.getSelected() == 1)
        {
            bag.getSelectedPet().setInBattle(true);

            PetCommands.setBattlePet(bag.getSelectedIndex(), true);

            active = false;
        }
    }

    public void onBack()
    {
    }

    /**
     * Pointer input reaches only the menu, never the bag.
     */
    public void onPointer(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
