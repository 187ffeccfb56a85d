package unnamed

import java.util.concurrent.TimeUnit

object IdleTimeoutQueue {
    /**
     * Removes and returns the next node once it has timed out. Returns the head node when
     * the queue stayed empty for the whole idle timeout, and null when the caller should
     * try again.
     */
    @JvmStatic
    @Throws(InterruptedException::class)
    fun poll(): AsyncTimeout? {
        // Get the next eligible node.
        val node = AsyncTimeout.head!!.next
        when {
            node == null -> {
                // Wait for a node to get scheduled. If the queue is still empty after
                // waiting for the idle timeout, return the head.
                val startNanos = System.nanoTime()
                // await requires the caller to hold the lock that owns condition.
                AsyncTimeout.condition.await(AsyncTimeout.IDLE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                return when {
                    // await can return early on a signal or spuriously, so both emptiness and the
                    // elapsed time are checked again.
                    AsyncTimeout.head!!.next == null &&
                            System.nanoTime() - startNanos >= AsyncTimeout.IDLE_TIMEOUT_NANOS ->
                        AsyncTimeout.head // The idle timeout elapsed.
                    else -> null // The situation has changed; try again.
                }
            }

            else -> {
                // The next node is eligible to be returned.
                val waitNanos = node.remainingNanos(System.nanoTime())

                // The next eligible node hasn't timed out yet. Wait for it.
                if (waitNanos > 0) {
                    // Wait for the next request or timeout.
                    AsyncTimeout.condition.await(waitNanos, TimeUnit.NANOSECONDS)
                    // Another node may have been inserted ahead of this one while waiting, so the
                    // caller starts over instead of returning it.
                    return null
                }

                // Remove the timed out node and return it.
                AsyncTimeout.head!!.next = node.next
                node.next = null
            }
        }

        return node
    }
}
