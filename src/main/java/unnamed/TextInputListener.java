package unnamed;

/** Another name of the text-entry callback ScreenHandler. */
public interface TextInputListener extends ScreenHandler {}
