/*
 * Chat action whose timestamp is fixed at construction, so two instances are equal only if they
 * were made in the same millisecond with the same flag.
 */
package unnamed;

/**
 * Marks the start of a data synchronization.
 * <p>
 * timestampMs: creation time of this event.
 * keepBottomVisible: whether to keep the bottom visible during synchronization.
 */
public final class SyncDataStart extends AbstractChatAction {
    public final long timestampMs;
    public final boolean keepBottomVisible;

    public SyncDataStart(boolean keepBottomVisible) {
        long currentTimeMillis = System.currentTimeMillis();
        this.timestampMs = currentTimeMillis;
        this.keepBottomVisible = keepBottomVisible;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SyncDataStart that)) {
            return false;
        }
        // Equality uses both fields, the same ones hashCode combines.
        if (this.timestampMs != that.timestampMs) {
            return false;
        }
        return this.keepBottomVisible == that.keepBottomVisible;
    }

    @Override
    public final int hashCode() {
        int longHash = Long.hashCode(this.timestampMs);
        int boolHash = Boolean.hashCode(this.keepBottomVisible);
        // A timestamp of 1000 with true gives 1000 * 31 + 1231 = 32231.
        return boolHash + (longHash * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SyncDataStart(timestamp=");
        sb.append(this.timestampMs);
        sb.append(", keepBottomVisible=");
        // The flag and the closing parenthesis are written through PayUtils2.INSTANCE.writeBool,
        // whose returned string becomes the result.
        return PayUtils2.INSTANCE.writeBool(sb, this.keepBottomVisible, ')');
    }
}
