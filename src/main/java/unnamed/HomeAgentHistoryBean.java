/*
 * Mutable pairing of a chat agent entity and an ask with a checked flag that starts false;
 * toString leaves out the flag.
 */
package unnamed;

public final class HomeAgentHistoryBean {
    public AskInfo ask;
    public ChatAgentEntity chatAgentEntity;
    public boolean checked = false;

    @Override
    public final String toString() {
        return "HomeAgentHistoryBean{chatAgentEntity=" + this.chatAgentEntity + ", ask=" + this.ask + "}";
    }
}
