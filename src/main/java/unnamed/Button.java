package unnamed;

/** Another name of the text class ChatLine (the tutorial hints and ListScreen use this one). */
public class Button extends ChatLine {

    public Button(String text) {
        super(text);
    }

    public Button(ChatLine line) {
        super(line == null ? "" : line.getText());
    }
}
