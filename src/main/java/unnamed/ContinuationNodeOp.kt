/*
 * A descriptor for swapping a next pointer atomically. prepare returns null only while
 * queue.currentState() is still affectedNode; otherwise it returns ProcessLock.sentinel. complete
 * compare-and-sets this descriptor to node on success or to next on failure, and on success
 * unlinks node from next.
 */
package unnamed

class ContinuationNodeOp(
    @JvmField val node: EventPayload,
    @JvmField val queue: JobHandle2,
    @JvmField val affectedNode: Any?
) : OpDescriptor() {
    override fun prepare(affected: Any): MarkerToken? =
        if (queue.currentState() === affectedNode) null else ProcessLock.sentinel

    override fun complete(affected: Any, failure: Any?) {
        val success = failure == null
        val update = if (success) node else this.next
        if (update != null) {
            val updater = EventPayload.nextUpdater
            // Retry while this operation is still installed as the next pointer
            do {
                if (updater.compareAndSet(affected, this, update)) {
                    if (success) {
                        node.unlink(this.next!!)
                    }
                    return
                }
            } while (updater.get(affected) === this)
        }
    }

    @JvmField
    var next: EventPayload? = null
}
