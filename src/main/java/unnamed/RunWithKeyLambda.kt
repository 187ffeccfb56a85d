/*
 * Coroutine body that asks PreloadManager to load section items for the captured key.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class RunWithKeyLambda(private val key: String) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        PreloadManager.loadSectionItems(key)
    }
}
