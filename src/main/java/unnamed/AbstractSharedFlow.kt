package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Abstract base class for shared flow implementations.
 *
 * Supports slot allocation/deallocation and subscription tracking.
 */
abstract class AbstractSharedFlow<S : AbstractSharedFlowSlot<*>> {
    var slots: Array<S?>? = null // Allocated slots array

    var slotCount: Int = 0

    var nextIndex: Int = 0

    var subscriptionCountFlow: SubscriptionCountFlow? = null // Tracks the number of allocated slots

    abstract fun createSlot(): S

    abstract fun createSlotArray(): Array<S?>

    /**
     * Creates and allocates a new slot. If no free slot is available,
     * expands the slot array as needed.
     */
    @Suppress("UNCHECKED_CAST")
    fun allocateSlot(): S {
        val slot: S
        // Read inside the lock but updated after it, so the count flow never emits while this lock
        // is held.
        val subCount: SubscriptionCountFlow?
        synchronized(this) {
            val current = slots.let { existing ->
                when {
                    existing == null -> createSlotArray().also { slots = it }
                    // Grows only when every slot is taken, so the scan below always reaches a free
                    // slot.
                    slotCount >= existing.size -> existing.copyOf(existing.size * 2).also { slots = it }  // Double the slot array
                    else -> existing
                }
            }
            // The scan starts at nextIndex and wraps around, so it continues after the last
            // allocated slot instead of starting at zero each time.
            var index = nextIndex
            var candidate: S
            do {
                candidate =
                    current[index] ?: createSlot().also { current[index] = it }  // Create a new slot if needed
                index++
                if (index >= current.size) index = 0  // Reset index to start from beginning
            } while (!(candidate as AbstractSharedFlowSlot<Any>).allocateLocked(this))  // Stop once the slot is allocated
            nextIndex = index
            slotCount++
            subCount = subscriptionCountFlow
            slot = candidate
        }

        subCount?.increment(1)  // Increment subscription count
        return slot
    }

    /**
     * Frees a slot and adjusts the count of allocated slots.
     */
    @Suppress("UNCHECKED_CAST")
    fun freeSlot(slot: S) {
        val subCount: SubscriptionCountFlow?
        val update: Array<Continuation<Unit>?>
        synchronized(this) {
            slotCount--
            subCount = subscriptionCountFlow
            // With no slots in use, the next scan starts again from index zero.
            if (slotCount == 0) nextIndex = 0
            update = (slot as AbstractSharedFlowSlot<Any>).freeLocked(this)  // Free the slot and update slot states
        }
        // Resumed outside the lock, so code woken by the free never runs while this lock is held.
        update.forEach {
            it?.resume(Unit)  // Resume any waiting continuations
        }
        subCount?.increment(-1)  // Decrement subscription count
    }

    /**
     * Returns the flow of the allocated slot count, creating it on first access.
     */
    val subscriptionCount: SubscriptionCountFlow
        get() = synchronized(this) {
            subscriptionCountFlow
                ?: SubscriptionCountFlow(1, Int.MAX_VALUE, OverflowStrategy.DROP_OLDEST).also {
                    // Seeded with slotCount inside the lock, so its first value matches the
                    // allocations at the time it is created.
                    it.tryEmit(slotCount)
                    subscriptionCountFlow = it
                }
        }
}
