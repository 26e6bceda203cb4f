package unnamed;

/** Another name of the wait notice: Delay.pause is RestNoticeScreen.showRestFor. */
public final class Delay {

    private Delay() {
    }

    /** Shows the wait notice until the server answers or the time (ms) runs out. */
    public static void pause(long millis) {
        RestNoticeScreen.showRestFor(millis);
    }
}
