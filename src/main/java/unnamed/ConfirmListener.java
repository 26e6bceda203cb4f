package unnamed;

/** Another name of the popup callback MenuListener. */
public interface ConfirmListener extends MenuListener {}
