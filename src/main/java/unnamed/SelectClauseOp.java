/*
 * Collector slot for an EventChannel that holds one resume index. prepare claims the channel's
 * replay index when the slot is free, and complete frees the slot and passes the old index to
 * updateCollectorIndex. Calls are expected in prepare-then-complete order.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SelectClauseOp extends SelectNode {
    public CancellableCont owner;
    /**
     * prepare treats a negative value as a free slot; complete resets it to -1.
     */
    public long resumeIndex;

    @Override // unnamed.SelectNode
    public final Continuation[] complete(AbstractSharedFlow param) {
        EventChannel channel = (EventChannel) param;
        // Read before clearing, so the released index can still be passed on.
        long oldIndex = this.resumeIndex;
        this.resumeIndex = -1L;
        this.owner = null;
        return channel.updateCollectorIndex(oldIndex);
    }

    @Override // unnamed.SelectNode
    public final boolean prepare(AbstractSharedFlow param) {
        EventChannel broadcastChannel = (EventChannel) param;
        boolean allocated;
        if (this.resumeIndex >= 0) {
            allocated = false;
        } else {
            long index = broadcastChannel.replayIndex;
            // Keeps minCollectorIndex at or below the claimed index: for example, replay 5 with a
            // minimum of 7 lowers the minimum to 5.
            if (index < broadcastChannel.minCollectorIndex) {
                broadcastChannel.minCollectorIndex = index;
            }
            this.resumeIndex = index;
            allocated = true;
        }
        return allocated;
    }
}
