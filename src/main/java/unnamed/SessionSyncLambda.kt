/*
 * Suspending action that restarts the session sync refresh with the flag false.
 */
package unnamed

class SessionSyncLambda {
    suspend operator fun invoke() {
        SessionSync.restartRefresh(false)
    }
}
