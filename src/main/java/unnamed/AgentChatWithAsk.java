package unnamed;

import java.util.List;

public final class AgentChatWithAsk {
    public ChatAgentEntity chatAgentEntity;
    public List asks;
    public long updateTime;
    public boolean hasMore;
    public boolean expanded = false;
    /** The group itself is the chosen history entry (as opposed to one of its asks). */
    public boolean selected = false;

    @Override
    public final String toString() {
        final StringBuilder append = new StringBuilder("AgentChatWithAsk{chatAgentEntity=").append(this.chatAgentEntity).append(", asks=");
        final List asks = this.asks;
        // Char 125 is '}', which closes the brace opened in the prefix string.
        final char c = (char) 125;
        return append.append(asks).append(c).toString();
    }
}
