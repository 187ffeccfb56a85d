/*
 * A suspend block that calls UserSessionManager.restartRefresh with true.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class WarmUpCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        UserSessionManager.restartRefresh(true)
    }
}
