/*
 * Rechecks the user's subscription status through the session manager.
 */
package unnamed

class SyncUserAction {
    suspend fun run() {
            UserSessionManager.checkSubscription()
        }
}
