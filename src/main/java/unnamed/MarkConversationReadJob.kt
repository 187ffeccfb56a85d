/*
 * Marks one conversation read on the server, with at most one call in flight per conversation id.
 * The shared ChatSyncManager.activeKeys set, guarded by its mutex, holds the ids now in flight.
 * Failures are logged, not thrown, except cancellation. The id is always released afterwards, even
 * if the caller was cancelled.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawReadConversationBody
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MarkConversationReadJob(
    private val conversationId: String
) {

    suspend operator fun invoke() {
        // Skip if this conversation is already being marked as read
        val added = ChatSyncManager.mutex.withLock {
            ChatSyncManager.activeKeys.add(conversationId)
        }
        // add returns false for an id already present, so a duplicate call returns without a
        // request.
        if (!added) return

        var thrown: Throwable? = null
        try {
            val body = ClawReadConversationBody(conversationId)
            // runCatching also catches cancellation, so cancellation is rethrown here to keep it
            // from being logged as a failure.
            val result = runCatching {
                NetworkInterceptorConfig.instance.apiService()
                    .markClawConversationRead(body)
            }
            result.exceptionOrNull()?.let { t ->
                if (t is CancellationException) throw t
                LogHelper.e("ClawChatHub", "mark conversation read fail conv=$conversationId $t")
            }
            result.getOrNull()?.let { resp ->
                if (!resp.isSus()) {
                    LogHelper.e("ClawChatHub", "mark conversation read code=${resp.message?.code}")
                }
            }
        } catch (t: Throwable) {
            // Kept and rethrown only after the key is released.
            thrown = t
        } finally {
            // NonCancellable lets the lock be taken and the id removed even when cancelled;
            // otherwise the id could stay blocked.
            withContext(NonCancellable) {
                ChatSyncManager.mutex.withLock {
                    ChatSyncManager.activeKeys.remove(conversationId)
                }
            }
        }
        thrown?.let { throw it }
    }
}
