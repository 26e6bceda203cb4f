package unnamed;

/** Another name of the popup callback MenuListener. */
public interface CommandListener2 extends MenuListener {}
