/*
 * Disposing clears the slot this object occupies in the buffer while holding the buffer's lock,
 * then calls cleanupTail.
 */
package unnamed

import kotlin.coroutines.Continuation

class SlotDisposable(val buffer: EventChannel, val slotIndex: Long, val waiter: Any, val continuation: Continuation<Any?>) : Disposable {
    override fun dispose() {
        synchronized(buffer) {
            // 仅当该槽位仍在缓冲区内且仍由本对象占用时才清空
            if (slotIndex >= buffer.head) {
                // Throws if slots is null at this point.
                val slots = buffer.slots!!
                if (BufferSlots.readSlot(slots, slotIndex) === this) {
                    BufferSlots.writeSlot(slots, slotIndex, BufferSlots.EMPTY_SLOT)
                    buffer.cleanupTail()
                }
            }
        }
    }
}
