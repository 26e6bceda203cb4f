package unnamed;

/**
 * The answer to a "go to the place?" dialog: option 0 ("Идти к...") walks the hero to the location
 * {map, x, y} on the world map; the other options do nothing.
 */
public final class GoToAction implements MenuListener {

    private final short[] location;

    public GoToAction(short[] location) {
        this.location = location;
    }

    public void onMenuItem(int index) {
        if (index == 0 && this.location != null && this.location.length >= 3) {
            LocationScreen.moveTo(this.location[0], this.location[1], this.location[2]);
        }
    }
}
