/*
 * Value object for an AskAndReplyChange at a start index, with a count fixed at 1 in its text,
 * compared and hashed by start alone.
 */
package unnamed;

public final class RemovedAskAndReply extends AskAndReplyChange {
    public final int start;

    public RemovedAskAndReply(int start) {
        this.start = start;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RemovedAskAndReply)) {
            return false;
        }
        return this.start == ((RemovedAskAndReply) obj).start;
    }

    @Override
    public final int hashCode() {
        // Mixes start with the fixed count 1: start 2 hashes to 1 + 62 = 63.
        return Integer.hashCode(1) + (Integer.hashCode(this.start) * 31);
    }

    @Override
    public final String toString() {
        return TextHelper.appendAndClose(new StringBuilder("RemovedAskAndReply(start="), this.start, ", count=1)");
    }
}
