/*
 * A single-slot lock kept in one AtomicReference: null means free, SENTINEL means held, and a
 * Continuation means held with one parked waiter. tryAcquire takes a free slot by CAS. tryRelease
 * empties the slot and resumes any parked waiter. suspendAcquire parks the caller in a slot
 * holding SENTINEL, or resumes the caller at once if the slot holds anything else, whether null or
 * another continuation.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

public class SuspendMutex : SelectNode<StateSlotOwner>() {
    @JvmField
    val waiter = AtomicReference<Any?>(null)

    override fun tryAcquire(sfsm: StateSlotOwner): Boolean {
        val w = waiter
        return w.compareAndSet(null, MutableStateFactory.SENTINEL)
    }

    /**
     * Clears the slot, resumes any stored waiter, and returns no continuations to resume.
     */
    override fun tryRelease(sfsm: StateSlotOwner): Array<Continuation<Unit>?> {
        val prev = waiter.getAndSet(null)
        if (prev is Continuation<*>) {
            @Suppress("UNCHECKED_CAST")
            val c = prev as Continuation<Unit>
            c.resume(Unit)
        }
        return EMPTY_CONTINUATIONS
    }

    suspend fun suspendAcquire(): Unit {
        suspendCancellableCoroutine<Unit> {
            val w = waiter
            val sentinel = MutableStateFactory.SENTINEL
            while (true) {
                // Loops because the slot can change between the failed CAS and the read. It exits
                // only after parking the continuation or seeing a value other than SENTINEL.
                if (w.compareAndSet(sentinel, it)) break
                if (w.get() !== sentinel) {
                    it.resume(Unit)
                    return@suspendCancellableCoroutine
                }
            }
        }
    }
}
