/*
 * Collects one flow slot into the shared event channel, tagging each value with its slot index.
 */
package unnamed

import java.util.concurrent.atomic.AtomicInteger

internal suspend fun collectSlot(
    collectables: Array<CollectableFlow<Any?>>,
    slotIndex: Int,
    finishedCount: AtomicInteger,
    events: EventChannelImpl<MergedEvent>,
) {
    try {
        collectables[slotIndex].collect(IndexedEmitter(events, slotIndex))
    } finally {
        // The last slot to finish, whether normally or by exception, closes the channel with no
        // cause.
        if (finishedCount.decrementAndGet() == 0) {
            events.close(null)
        }
    }
}
