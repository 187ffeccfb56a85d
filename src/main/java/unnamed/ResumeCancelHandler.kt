/*
 * Cancels a CancellableContinuationImpl when the job it is attached to is cancelled. For a
 * reusable continuation it first works on the DispatchedContinuation's reusable state through an
 * atomic field updater. If another resume has claimed that state, the cause is stored there and
 * the handler returns. If a Throwable is already stored, it also returns. Otherwise it clears the
 * state to null and goes on to cancel.
 */
package unnamed

class ResumeCancelHandler(val continuation: CancellableContinuationImpl<*>) : AbstractResultType() {
    override fun onCancellation(cause: Throwable?) {
        val job = job
        val cont = continuation
        val cancelCause = cont.getContinuationCancellationCause(job)
        if (cont.isReusable()) {
            val dispatched = cont.delegate as DispatchedContinuation<*>
            loop@ while (true) {
                val atomicReferenceFieldUpdater = DispatchedContinuation.h
                val state = atomicReferenceFieldUpdater.get(dispatched)
                val claimed = REUSABLE_CLAIMED
                if (state == claimed) {
                    // Claimed by a reuse: hand the cause over and let the new owner cancel later
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(dispatched, claimed, cancelCause)) {
                            return
                        }
                    } while (atomicReferenceFieldUpdater.get(dispatched) === claimed)
                } else if (state is Throwable) {
                    return
                } else {
                    // If the compare-and-set fails because the state changed, the outer loop
                    // re-reads it and reclassifies it.
                    do {
                        if (atomicReferenceFieldUpdater.compareAndSet(dispatched, state, null)) {
                            break@loop
                        }
                    } while (atomicReferenceFieldUpdater.get(dispatched) === state)
                }
            }
        }
        cont.cancel(cancelCause)
        // Only non-reusable continuations are detached from their parent after cancelling.
        if (!cont.isReusable()) {
            cont.detachChild()
        }
    }
}
