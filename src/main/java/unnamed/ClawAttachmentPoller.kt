/*
 * Waits for one attachment to finish. A null result stops polling. A finished result is saved
 * locally only when both ids are non-blank, then emitted.
 */
package unnamed

import kotlinx.coroutines.delay

internal suspend fun ChatSyncManager.pollAttachment(
    key: String,
    appId: String,
    clawId: String,
) {
    try {
        // 每 2 秒查询一次附件状态，最多 30 次
        repeat(30) {
            delay(2000L)
            val polled = instance.uploadAttachment(key) ?: return
            if (!polled.isPending) {
                if (appId.isNotBlank() && clawId.isNotBlank()) {
                    ClawLocalStore.instance.safeRun { saveAttachments(appId, clawId, listOf(polled)) }
                }
                emitEvent(AttachmentsEvent(appId, clawId, listOf(polled)))
                return
            }
        }
    } finally {
        // Runs on every exit: success, null, thirty pending polls or cancellation during delay.
        deletedMessageIds.remove(key)
    }
}
