package unnamed;

/** Another name of the popup callback MenuListener (ContactListForm's menu and its confirmation). */
public interface WontItemKill extends MenuListener {}
