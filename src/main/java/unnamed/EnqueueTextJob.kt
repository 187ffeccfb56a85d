/*
 * Adds the input to the shared pending ids while holding that store's mutex.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

class EnqueueTextJob(
    private val input: String,
) {
    suspend fun run() {
        PendingTextStore.mutex.withLock { PendingTextStore.pendingIds.add(input) }
    }
}
