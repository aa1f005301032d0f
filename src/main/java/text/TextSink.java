package text;

/**
 * Receives one finished piece of text.
 */
public interface TextSink {
    /**
     * Called once for each piece, and only after that piece is finished.
     */
    void accept(String text);
}
