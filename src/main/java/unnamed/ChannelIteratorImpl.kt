/*
 * Implements a channel iterator over BufferedChannel. hasNext2 claims the next receive cell by
 * atomically incrementing the channel's receivers counter and asks updateCellReceive for that
 * cell's result. When nothing is ready, it suspends with this iterator registered as the cell's
 * waiter. The element, or the CHANNEL_CLOSED marker, is cached in state. next returns it and
 * resets state to NO_RECEIVE_RESULT, so every next call needs a preceding hasNext2. While
 * suspended, continuation holds the pending continuation for onCancelled and onClosed.
 */
package unnamed

import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ChannelIteratorImpl(val channel: BufferedChannel) : SegmentWaiter {
    /**
     * Holds the element found by the last hasNext2, CHANNEL_CLOSED once closure was seen, or
     * NO_RECEIVE_RESULT when next has nothing to return.
     */
    var state: Any? = SentinelHolder.NO_RECEIVE_RESULT
    var continuation: CancellableCont? = null

    suspend fun hasNext2(): Boolean {
        // An element already cached and not yet taken by next answers true without claiming
        // another cell; a cached CHANNEL_CLOSED falls through and checks the channel again.
        if (this.state !== SentinelHolder.NO_RECEIVE_RESULT && this.state !== SentinelHolder.CHANNEL_CLOSED) return true
        var segment = BufferedChannel.receiveSegment.get(channel) as ChannelSegment
        while (true) {
            if (channel.isClosed(BufferedChannel.sendersAndCloseStatus.get(channel), true)) {
                this.state = SentinelHolder.CHANNEL_CLOSED
                // A close without a cause ends iteration with false, while a close with a cause
                // rethrows it.
                val cause = channel.closeCause() ?: return false
                throw cause
            }
            val r = BufferedChannel.receivers.getAndIncrement(channel)
            // Each claimed counter value maps to a segment and a slot; with a segment size of 32,
            // r = 70 gives segment id 2 and slot 6.
            val id = r / SentinelHolder.SEGMENT_SIZE
            val i = (r % SentinelHolder.SEGMENT_SIZE).toInt()
            if (segment.id != id) {
                // When findSegment returns null this r is abandoned and the loop claims a new one.
                segment = channel.findSegment(id, segment) ?: continue
            }
            // With a null waiter the cell is expected never to answer SUSPEND, which the next
            // check enforces.
            val result = channel.updateCellReceive(segment, i, r, null)
            if (result === SentinelHolder.SUSPEND) {
                error("unreachable")
            }
            if (result === SentinelHolder.FAILED) {
                // A failed cell is skipped; cleanPrevious runs only if senders have already moved
                // past this index.
                if (r < channel.sendersCount()) segment.cleanPrevious()
                continue
            }
            if (result === SentinelHolder.SUSPEND_NO_WAITER) {
                // Nothing available yet: register this iterator as the waiter and suspend.
                val suspendSegment = segment
                // The same cell and slot are tried again, now with this iterator as waiter,
                // instead of claiming a new index.
                return suspendCoroutineUninterceptedOrReturn { uCont ->
                    val cont = CancellableContinuations.getOrCreate(uCont.intercepted())
                    try {
                        this.continuation = cont
                        run receive@{
                            val firstResult = channel.updateCellReceive(suspendSegment, i, r, this)
                            if (firstResult === SentinelHolder.SUSPEND) {
                                // SUSPEND here means the waiter was installed, so cancellation is
                                // tied to this segment slot and the coroutine stays suspended.
                                onCancelled(suspendSegment, i)
                                return@receive
                            }
                            val context = cont.context
                            val onUndelivered = channel.onUndeliveredElement
                            if (firstResult === SentinelHolder.FAILED) {
                                if (r < channel.sendersCount()) suspendSegment.cleanPrevious()
                                // After a failure with a waiter, the receive restarts from the
                                // channel's current receive segment, claiming new indices and
                                // still passing this iterator as waiter.
                                var retrySegment = BufferedChannel.receiveSegment.get(channel) as ChannelSegment
                                while (true) {
                                    if (channel.isClosed(BufferedChannel.sendersAndCloseStatus.get(channel), true)) {
                                        onClosed(this)
                                        return@receive
                                    }
                                    val retryR = BufferedChannel.receivers.getAndIncrement(channel)
                                    val retryId = retryR / SentinelHolder.SEGMENT_SIZE
                                    val retryI = (retryR % SentinelHolder.SEGMENT_SIZE).toInt()
                                    if (retrySegment.id != retryId) {
                                        retrySegment = channel.findSegment(retryId, retrySegment) ?: continue
                                    }
                                    val retryResult = channel.updateCellReceive(retrySegment, retryI, retryR, this)
                                    if (retryResult === SentinelHolder.SUSPEND) {
                                        onCancelled(retrySegment, retryI)
                                        return@receive
                                    }
                                    if (retryResult === SentinelHolder.FAILED) {
                                        if (retryR < channel.sendersCount()) retrySegment.cleanPrevious()
                                        continue
                                    }
                                    check(retryResult !== SentinelHolder.SUSPEND_NO_WAITER) { "unexpected" }
                                    retrySegment.cleanPrevious()
                                    // The element is cached for next and continuation cleared
                                    // before resuming with true; an onUndeliveredElement handler,
                                    // when set, travels with the element in the resume call.
                                    this.state = retryResult
                                    this.continuation = null
                                    cont.resume(
                                        true,
                                        if (onUndelivered != null) UndeliveredElementHandler(onUndelivered, retryResult, context) else null
                                    )
                                    return@receive
                                }
                            } else {
                                suspendSegment.cleanPrevious()
                                this.state = firstResult
                                this.continuation = null
                                cont.resume(
                                    true,
                                    if (onUndelivered != null) UndeliveredElementHandler(onUndelivered, firstResult, context) else null
                                )
                            }
                        }
                    } catch (e: Throwable) {
                        // A failure while registering releases the claimed continuation before the
                        // exception propagates.
                        cont.releaseClaimed()
                        throw e
                    }
                    cont.getResult()
                }
            }
            segment.cleanPrevious()
            this.state = result
            return true
        }
    }

    fun next(): Any? {
        val result: Any? = state
        // Calling next twice in a row, or before any hasNext2, fails here.
        check(result !== SentinelHolder.NO_RECEIVE_RESULT) { "`hasNext()` has not been invoked" }
        this.state = SentinelHolder.NO_RECEIVE_RESULT
        // A closed channel without a cause throws ClosedReceiveException.
        if (result === SentinelHolder.CHANNEL_CLOSED) throw channel.closeCause() ?: ClosedReceiveException("Channel was closed")
        return result
    }

    override fun onCancelled(segment: ChannelSegmentBase, index: Int) {
        continuation?.invokeOnCancellation(segment, index)
    }

    companion object {
        @JvmStatic
        fun onClosed(receiver: ChannelIteratorImpl) {
            // Clears the continuation and caches CHANNEL_CLOSED so a later next throws, then
            // resumes the suspended hasNext2 with false or with the close cause as failure.
            val cont = receiver.continuation!!
            receiver.continuation = null
            receiver.state = SentinelHolder.CHANNEL_CLOSED
            val cause = receiver.channel.closeCause()
            if (cause == null) cont.resumeWith(Result.success(false as Any))
            else cont.resumeWith(Result.failure(cause))
        }
    }


}
