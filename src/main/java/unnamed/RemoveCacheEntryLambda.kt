/*
 * Removes one key from SessionRepository.pendingIds while holding SessionRepository.mutex, so the
 * removal is serialized with other code that takes that lock.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

class RemoveCacheEntryLambda(
    private val cacheKey: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        SessionRepository.mutex.withLock {
            SessionRepository.pendingIds.remove(cacheKey)
        }
    }
}
