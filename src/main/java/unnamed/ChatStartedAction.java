package unnamed;

/**
 * 聊天开始
 */
public final class ChatStartedAction extends AbstractChatAction {
    /**
     * Equality depends only on creation time in milliseconds. Two actions created in the same
     * millisecond are equal.
     */
    public final long timestamp;

    public ChatStartedAction() {
        super();
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChatStartedAction)) {
            return false;
        }
        return this.timestamp == ((ChatStartedAction) obj).timestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.timestamp);
    }

    @Override
    public final String toString() {
        return "ChatStartedAction(timestamp=" + this.timestamp + ')';
    }

}
