/*
 * Coroutine body that calls UserSession.restartRefresh with true; the scope is unused.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StartupCheckLambda : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        UserSession.restartRefresh(true)
    }
}
