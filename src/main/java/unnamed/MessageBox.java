package unnamed;

/** Another name of Alerts: a short modal message. */
public final class MessageBox {

    private MessageBox() {
    }

    public static void show(String text) {
        Alerts.show(text);
    }
}
