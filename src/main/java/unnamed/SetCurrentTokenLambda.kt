/*
 * Records a new sync token under the store's mutex and queues it as pending, then calls
 * handleSyncToken outside the lock; a null value only clears the current token.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class SetCurrentTokenLambda(private val newValue: String?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {

        SyncTokenStore.mutex.withLock {
            SyncTokenStore.currentSyncToken = newValue
            newValue?.let { SyncTokenStore.pendingSyncTokens.add(it) }
        }
        if (newValue != null) {
            SyncTokenStore.handleSyncToken(newValue)
        }

    }

}
