/*
 * Job node that can sit directly as its job's state or inside the job's node list, and detaches
 * itself on dispose. dispose re-reads the job's state in a retry loop. When this node is the
 * state, a CAS resets the state to EMPTY_ACTIVE. When the state holds a node list, a CAS swaps
 * this node's next link for a removal marker and the successor then helps finish the unlink.
 */
package unnamed

public abstract class CoroutineJobBase: EventPayload(), JobCompletionCallback, Disposable, Config2 {
    /**
     * Must be assigned before dispose, getParent or toString; reading it earlier makes lateinit
     * throw.
     */
    lateinit var job: JobHandle2

    /**
     * Returning null here, with isActive true, lets this node stand as an active job state that
     * has no list of its own.
     */
    public override fun nodeList(): ActiveJobImpl? {
        return null
    }

    public override fun isActive(): Boolean {
        return true
    }

    override fun dispose() {
        val parent = job
        while (true) { // lock-free loop on state
            val state1 = parent.currentState()
            if (state1 !is CoroutineJobBase) {
                if (state1 is Config2 && state1.nodeList() != null) {
                    // unlink this node from the list that still holds it
                    while (true) {
                        val next = nextNode()
                        // A removal marker as next means this node is already unlinked, so there
                        // is nothing to do.
                        if (next is RemovedEvent) return
                        if (next === this) return
                        val nextEntry = next as EventPayload
                        val removedRefUpdater = EventPayload.removedRefUpdater
                        // The successor's removal marker is stored on it once made, so later
                        // attempts reuse it.
                        var removed = removedRefUpdater.get(nextEntry) as RemovedEvent?
                        if (removed == null) {
                            removed = RemovedEvent(nextEntry)
                            removedRefUpdater.set(nextEntry, removed)
                        }
                        // Retries only while next still points at the same successor; if next
                        // changed, the inner loop reads the new one.
                        do {
                            val nextUpdater = EventPayload.nextUpdater
                            if (nextUpdater.compareAndSet(this, next, removed)) {
                                nextEntry.helpRemove()
                                return
                            }
                        } while (nextUpdater.get(this) === next)
                    }
                }
                return
            }
            if (state1 !== this) return // might be different job, nothing to do
            val emptyActive = JobStates.EMPTY_ACTIVE
            // If the state moved to something else, the outer loop re-reads it and decides again.
            do {
                val stateUpdater = JobHandle2.stateUpdater
                if (stateUpdater.compareAndSet(parent, state1, emptyActive)) return
            } while (stateUpdater.get(parent) === state1)
        }
    }

    public open fun getParent(): JobContract = job

    override fun toString(): String =
        "${this::class.java.simpleName}@${AppUtils.identityHexString(this)}[job@${AppUtils.identityHexString(job)}]"
}
