package unnamed;

/**
 * One ask of a chat with its answer, as ChatQueryCallable (flag 0) reads it: columns id, question,
 * answer and time, in that order.
 */
public final class AskItem {
    public long id;
    public String question;
    public String answer;
    public long time;

    /**
     * The ask's text (the question).
     */
    public String getContent() {
        return question == null ? "" : question;
    }

    public String getText() {
        return getContent();
    }
}
