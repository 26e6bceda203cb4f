package unnamed;

import java.util.Vector;

/**
 * The notices the server pushes ({@link Msg#S_NOTICE}): plain messages and questions such as a
 * group invitation. The map shows an icon while any wait; {@link #open()} shows the oldest, and a
 * question's answer goes back as {@link Msg#C_NOTICE_REPLY}.
 */
public final class NoticeBoard implements MenuListener {

    private static final String[] ANSWERS = {"Принять", "Отказать"};

    /** Waiting notices, oldest first. */
    private static final Vector notices = new Vector();

    private final int noticeId;
    private final int kind;
    private final String text;

    private NoticeBoard(int noticeId, int kind, String text) {
        this.noticeId = noticeId;
        this.kind = kind;
        this.text = text;
    }

    /** Reads one notice: int id, byte kind (0 plain text, else a question), utf text. */
    public static void add(DataReader r) {
        int id = r.readInt();
        int kind = r.readByte();
        notices.addElement(new NoticeBoard(id, kind, r.readString()));
    }

    /** Notices waiting to be read. */
    public static int getCount() {
        return notices.size();
    }

    /** Shows the oldest notice and removes it from the board. */
    public static void open() {
        if (notices.isEmpty()) {
            return;
        }
        NoticeBoard notice = (NoticeBoard) notices.elementAt(0);
        notices.removeElementAt(0);
        if (notice.kind == 0) {
            Alerts.show(notice.text);
        } else {
            Alerts.show(notice.text, ANSWERS, notice);
        }
    }

    /** Empties the board (a new session). */
    public static void clear() {
        notices.removeAllElements();
    }

    /** The answer to a question: 0 accepts, 1 refuses. */
    public void onMenuItem(int index) {
        new DataWriter(Msg.C_NOTICE_REPLY).writeInt(this.noticeId).writeBoolean(index == 0).send();
    }
}
