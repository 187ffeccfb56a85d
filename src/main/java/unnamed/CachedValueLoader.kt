/*
 * Fetches the presigned URL for one key, then removes that key from PresignStore.pendingFetches
 * whether the fetch returned or threw.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class CachedValueLoader(private val key: String) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        return try {
            PresignStore.fetchPresignedUrl(key)
        } finally {
            PresignStore.pendingFetches.remove(key)
        }
    }
}
