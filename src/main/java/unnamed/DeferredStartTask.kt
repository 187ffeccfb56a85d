/*
 * Restarts the user session manager's refresh, passing true to it.
 */
package unnamed

suspend fun deferredStartTask() {
    UserSessionManager.restartRefresh(true)
}
