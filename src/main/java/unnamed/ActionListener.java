package unnamed;

/** Another name of the text-entry callback ScreenHandler. */
public interface ActionListener extends ScreenHandler {}
