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

    public boolean update()
    {
        // the pet chosen in the step before (its own bag panel) is the one taken into battle
        bag.selectLast();
        bag.paint();

        menu.paint();
        label.paint();

        // The highlight always uses layout row 4, the bounds of menu entry 1.
        BaseScreen.drawHighlight(menu.getLayout()[4][0], menu.getLayout()[4][1], menu.getLayout()[4][2], menu.getLayout()[4][3]);

        return active;
    }

    public void scrollUp()
    {
        menu.moveUp();
    }

    public void scrollDown()
    {
        menu.moveDown();
    }

    public void confirm()
    {
        onAction();
    }

    /**
     * With no pet in the bag the step still ends, and nothing is flagged.
     * The pet is flagged both on the object and in PetCommands by its bag index.
     */
    public void onAction()
    {
        if(menu.getSelected() == 1)
        {
            if (bag.getSelected() != null) bag.getSelected().setInBattle(true);

            if (bag.getSelected() != null) PetCommands.setBattlePet(bag.getSelectedIndex(), true);

            active = false;
        }
    }

    public void onEnter()
    {
    }

    /**
     * Pointer input reaches only the menu, never the bag.
     */
    public void onClick(int x, int y, BaseScreen screen)
    {
        menu.onClick(x, y);
    }
}
