package core;

/**
 * An NPC's shop as its dialog shows it: the shop's title, the picture of its keeper (an index of
 * Resources.icons) and the services it offers (codes, e.g. 13 trade).
 */
public final class Shop {

    private final String title;
    private final int keeperIcon;
    private final byte[] services;

    public Shop(String title, int keeperIcon, byte[] services) {
        this.title = title;
        this.keeperIcon = keeperIcon;
        this.services = services == null ? new byte[0] : services;
    }

    public String getTitle() {
        return this.title;
    }

    public int getKeeperIcon() {
        return this.keeperIcon;
    }

    public byte[] getServices() {
        return this.services;
    }

    /** True when the shop offers a service. */
    public boolean offers(int service) {
        for (int i = 0; i < this.services.length; i++) {
            if (this.services[i] == service) {
                return true;
            }
        }
        return false;
    }
}
