/*
 * When invoked, it restarts the user session refresh with true; the scope argument is ignored.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class StartFlagLambda {
    suspend operator fun invoke(scope: CoroutineScope) {
        UserSessionManager.restartRefresh(true)
    }
}
