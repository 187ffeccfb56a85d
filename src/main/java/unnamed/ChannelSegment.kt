/*
 * Keeps a fixed block of channel cells in one AtomicReferenceArray with two entries per slot: the
 * element at slot*2 and the state at slot*2+1. State changes that race go through compareAndSet,
 * and cancelSlot retries in a loop until it sees a state it can act on. A cancel index at or above
 * SEGMENT_SIZE is the send side: it marks the slot INTERRUPTED_SEND and passes the dropped element
 * to the channel's undelivered-element handler. Lower indices are the receive side: they mark
 * INTERRUPTED_RECEIVE and have cleanSlot notify the channel.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment(id: Long, prev: ChannelSegment?, private val channel: ChannelOwner?, pointers: Int) :
    ChannelSegmentBase<ChannelSegment>(id, prev, pointers) {

    override val segmentSize: Int get() = SEGMENT_SIZE

    // --------------- storage operations ---------------
    private val _segmentState = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)

    /**
     * Cancels the waiter in the slot at [index] and clears the slot.
     * Indices from [SEGMENT_SIZE] on refer to the same slot; its stored element is then
     * handed to the channel's undelivered element handler.
     */
    override fun cancelSlot(index: Int, context: CoroutineContext) {
        val bSegment = SEGMENT_SIZE
        // Both index ranges map to the same slot, e.g. SEGMENT_SIZE + 3 and 3 both name slot 3.
        val slot = if (index >= bSegment) {
            index - bSegment
        } else index
        // Read before the loop so the element is still at hand after setElement clears it.
        val removedElement = _segmentState.get(slot * 2)
        while (true) {
            val state = getState(slot)
            when {
                state is ReceiverWaiter || state is SenderWaiter -> {
                    // Fails when another thread changed the state first; the loop then re-reads it
                    // and decides again.
                    if (casState(slot, state, if (index >= bSegment) INTERRUPTED_SEND else INTERRUPTED_RECEIVE)) {
                        setElement(slot, null)
                        // Only the receive side notifies the channel of the cleaned cell.
                        cleanSlot(slot, index < bSegment)
                        if (index >= bSegment) {
                            val onUndelivered = channel!!.onUndeliveredElement
                            if (onUndelivered != null) {
                                // Handler failures are passed to handleCoroutineException with the
                                // caller's context instead of being thrown from the cancel path.
                                val exception = callUndeliveredElementCatchingException(onUndelivered, removedElement, null)
                                if (exception != null) handleCoroutineException(context, exception)
                            }
                        }
                        return
                    }
                }
                state === INTERRUPTED_SEND || state === INTERRUPTED_RECEIVE -> {
                    // the slot was already interrupted
                    setElement(slot, null)
                    if (index >= bSegment) {
                        val onUndelivered = channel!!.onUndeliveredElement
                        if (onUndelivered != null) {
                            val exception = callUndeliveredElementCatchingException(onUndelivered, removedElement, null)
                            if (exception != null) handleCoroutineException(context, exception)
                        }
                    }
                    return
                }
                (state === RESUMING_BY_EXPAND_BUFFER || state === RESUMING_BY_RECEIVE) -> {
                    // being resumed concurrently, retry
                    continue
                }
                // The cell already completed or holds a buffered value, so there is no waiter to
                // cancel.
                state === DONE_RECEIVE || state === BUFFERED -> return
                state === CHANNEL_CLOSED -> return
                else -> error("unexpected state: $state")
            }
        }
    }

    fun getState(index: Int): Any? = _segmentState.get(index * 2 + 1)

    fun setWaiter(index: Int, waiter: SlotWaiter) {
        _segmentState.set(index * 2 + 1, waiter)
    }

    fun casState(index: Int, from: Any?, to: Any?): Boolean = _segmentState.compareAndSet(index * 2 + 1, from, to)

    fun setElement(index: Int, value: Any?) {
        _segmentState.set(index * 2, value)
    }

    fun cleanSlot(index: Int, notifyCellCleaned: Boolean) {
        // The channel-wide cell number is id * SEGMENT_SIZE + index, so slot 5 of segment 2 is
        // cell 2*SEGMENT_SIZE+5.
        if (notifyCellCleaned) channel!!.onSlotCleaned(id * SEGMENT_SIZE + index)
        tryRemoveSegment()
    }
}
