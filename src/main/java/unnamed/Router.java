package unnamed;

/** Friends and chat requests. Each writes its {@link Msg} id and its arguments in order. */
public final class Router {

    private Router() {
    }

    public static void addContact(String login) {
        new DataWriter(Msg.C_CONTACT_ADD).writeString(login).send();
    }

    public static void deleteContact(String login) {
        new DataWriter(Msg.C_CONTACT_DELETE).writeString(login).send();
    }

    public static void sendPrivate(String login, String text) {
        new DataWriter(Msg.C_CHAT_PRIVATE).writeString(login).writeString(text).send();
    }

    /** A line on a chat channel (2 world, 3 local, 4 clan, 5 group, 6 GM). */
    public static void sendTyped(int channel, String text) {
        new DataWriter(Msg.C_CHAT).writeByte(channel).writeString(text).send();
    }
}
