/*
 * Loads synced messages for a group and drops the group if it is gone. Otherwise it inserts the
 * messages and marks when older history runs out.
 */
package unnamed

import java.util.concurrent.CancellationException

class SyncJob(
    private val key: String,
    private val timeoutMillis: Long,
    private val store: ClawChatViewModel,
    private val id: String,
) {
    suspend fun run() {
        val groupKey = key
        val timeoutMs = timeoutMillis
        val r = store
        try {
            val page = ChatSyncManager.instance.loadMessages(groupKey, timeoutMs)
            if (page.gone) {
                r.discardGroup(groupKey)
                return
            }
            if (page.failed) return
            val realInserted = r.insertSyncedMessages(id, page.messages)
            val stateRef = r.conversationStates[id]
            // The conversation is marked exhausted for this visit when there are no more pages, or
            // when the insert count is zero or less.
            if (stateRef != null && (!page.hasMore || realInserted <= 0)) {
                stateRef.exhaustedThisVisit = true
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // A failed sync is ignored; the pulling flag is still reset below
        } finally {
            // Cleared on every path, including the early returns and cancellation, so a
            // conversation never stays marked as pulling.
            r.conversationStates[id]?.let { it -> it.pullingOlder = false }
        }
    }
}
