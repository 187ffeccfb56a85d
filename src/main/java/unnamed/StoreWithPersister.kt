/*
 * Pairs a PptTaskManager with a SessionRepository2 in one immutable holder.
 */
package unnamed

class StoreWithPersister(
    val store: PptTaskManager,
    val persister: SessionRepository2
)
