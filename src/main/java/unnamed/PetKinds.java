package unnamed;

import java.util.Vector;

import core.Profile;

/**
 * The pet kinds that the server lists (the wild pets met in the pet tutorial): their profiles by
 * index, set from the server's list.
 */
public final class PetKinds {

    private static final Vector profiles = new Vector();

    private PetKinds() {
    }

    public static void setProfiles(Profile[] list) {
        profiles.removeAllElements();
        for (int i = 0; list != null && i < list.length; i++) {
            if (list[i] != null) {
                profiles.addElement(list[i]);
            }
        }
    }

    public static void addProfile(Profile profile) {
        if (profile != null) {
            profiles.addElement(profile);
        }
    }

    /**
     * The profile at an index. Before the server has listed any, the player's first pet stands in,
     * or a blank profile (icon 0, no name).
     */
    public static Profile getProfile(int index) {
        if (index >= 0 && index < profiles.size()) {
            return (Profile) profiles.elementAt(index);
        }
        Profile pet = BagPanel.getPet(index);
        return pet != null ? pet : new Profile(0, new ChatLine(""), 0);
    }
}
