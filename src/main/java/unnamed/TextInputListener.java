package unnamed;

/** Told when the player has entered text in TextInputDialog; the text is TextInputDialog.getResult(). */
public interface TextInputListener {
    void applyEnteredText();
}
