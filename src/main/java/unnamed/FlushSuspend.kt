/*
 * Coroutine body that only calls ModelLoadManager.loadModels and ignores the scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class FlushSuspend : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ModelLoadManager.loadModels()
    }
}
