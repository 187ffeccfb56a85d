/*
 * Runs the first catalog sync for the controller passed as uid, reports the result through
 * setSyncing (false on error), and afterwards gives up catalog ownership under loadMutex.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

suspend fun CatalogSyncCoroutine(uid: Any) {
    try {
        val success = try {
            ChatSyncManager.syncFirstCatalog()
        } catch (e: CancellationException) {
            (uid as ClawChatController).setSyncing(syncing = false)
            throw e
        } catch (e: Exception) {
            LogHelper.e(
                "ClawChatHub",
                "sync first catalog: $e"
            )
            false
        }
        (uid as ClawChatController).setSyncing(success)
    } finally {
        // NonCancellable lets the lock be taken even after cancellation, and the identity check
        // leaves any newer owner untouched.
        withContext(NonCancellable) {
            ChatSyncManager.loadMutex.withLock {
                if (ChatSyncManager.catalogOwner === uid) ChatSyncManager.catalogOwner = null
            }
        }
    }
}
