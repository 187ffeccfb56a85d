/*
 * Suspending call that restarts the user session refresh with true.
 */
package unnamed

private suspend fun toggleSuspend(){
    UserSessionManager.restartRefresh(true)
}
