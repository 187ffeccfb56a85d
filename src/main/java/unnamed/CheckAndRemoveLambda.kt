/*
 * Syncs attachments for the active conversation only if it has no pending entries, and returns
 * early when none is active.
 */
package unnamed

import kotlinx.coroutines.sync.withLock

suspend fun ChatSyncManager.checkAndRemove() {
        val convId = mutex.withLock { activeId } ?: return
        val hasPending = mutex.withLock {
            val list = pendingByConversation[convId]
            list != null && list.isNotEmpty()
        }
        if (!hasPending) syncAttachments(convId)
    }
