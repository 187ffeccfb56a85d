/*
 * Restarts the user session refresh with false, inside the calling coroutine scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.resumeSuspendLambda2() {
    UserSessionManager.restartRefresh(false)
}
