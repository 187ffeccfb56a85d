/*
 * Suspend lambda that ignores its scope and calls UserSessionManager.restartRefresh(true).
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class EnableFlagCoroutine : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        UserSessionManager.restartRefresh(true)
        return Unit
    }
}
