package unnamed;

/**
 * 更新选中的模型
 */
public final class UpdateSelectModelsAction extends AbstractAction {
    /**
     * Equality depends only on creation time in milliseconds. Two actions created in the same
     * millisecond are equal.
     */
    public final long timestamp;

    public UpdateSelectModelsAction() {
        super();
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateSelectModelsAction)) {
            return false;
        }
        return this.timestamp == ((UpdateSelectModelsAction) obj).timestamp;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.timestamp);
    }

    @Override
    public final String toString() {
        return "UpdateSelectModelsAction(timestamp=" + this.timestamp + ')';
    }
}
