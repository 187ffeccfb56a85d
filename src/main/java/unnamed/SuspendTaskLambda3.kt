/*
 * Restarts the user session refresh, passing false to UserSessionManager.
 */
package unnamed

private class SuspendTaskLambda3 {
    suspend fun run() {
        UserSessionManager.restartRefresh(false)
    }
}
