package unnamed

import java.util.concurrent.atomic.AtomicReference

internal object SegmentPool {
    /** The maximum number of bytes to pool per stack. */
    const val MAX_BYTE_COUNT = 8 * 8192

    /**
     * A sentinel segment that indicates the stack is locked. Code that encounters this segment should
     * not modify the stack, and should instead take no action (for `recycle()`) or allocate a fresh
     * segment (for `take()`).
     */
    val LOCK = Segment(ByteArray(0), 0, 0, shared = false, owned = false)

    /** The number of segment stacks is proportional to the number of hardware threads. */
    val STRIPE_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    /**
     * STRIPE_COUNT is a power of two, so masking a thread id picks a valid stripe. For example, 4
     * processors give highestOneBit(7) = 4 stripes.
     */
    val STRIPES: Array<AtomicReference<Segment?>> = Array(STRIPE_COUNT) { AtomicReference() }

    fun take(): Segment {
        // Pick a stack from the low bits of the current thread id.
        val index = (Thread.currentThread().id and (STRIPE_COUNT - 1L)).toInt()
        val stripe = STRIPES[index]

        // Lock the stack.
        val next = stripe.getAndSet(LOCK)
        when {
            next === LOCK -> {
                // We didn't acquire the stack lock. Just return a fresh segment.
                return Segment()
            }

            next == null -> {
                // The stack was empty. Unlock it and return a fresh segment.
                stripe.set(null)
                return Segment()
            }

            else -> {
                // Pop the first segment.
                stripe.set(next.next)
                next.next = null
                // A pooled head's limit holds the stripe's byte total, so it is reset before the
                // segment is handed out.
                next.limit = 0
                return next
            }
        }
    }

    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.

        val index = (Thread.currentThread().id and (STRIPE_COUNT - 1L)).toInt()
        val stripe = STRIPES[index]
        // take() and recycle() share LOCK; losing the race drops this segment instead of waiting.
        val next = stripe.getAndSet(LOCK)
        if (next === LOCK) return // A take() is currently in progress.

        // The head's limit is the running byte total, so no walk of the stack is needed.
        val byteCount = next?.limit ?: 0
        if (byteCount >= MAX_BYTE_COUNT) {
            stripe.set(next) // The pool is full; discard this segment.
            return
        }

        segment.next = next
        segment.pos = 0
        // The new head records the new total. With 16384 bytes pooled, limit becomes 24576; once
        // 65536 is reached, further segments are discarded.
        segment.limit = byteCount + 8192
        stripe.set(segment)
    }
}
