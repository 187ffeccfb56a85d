package unnamed;

/**
 * The ask shown for an agent session in the history list (HomeAgentHistoryBean.ask): its text and
 * its content.
 */
public final class AskInfo {
    public String text = "";
    public String content = "";

    @Override
    public final String toString() {
        return "AskInfo{text=" + this.text + ", content=" + this.content + "}";
    }
}
