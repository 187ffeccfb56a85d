/*
 * Exposes UserSession.checkSubscription() as a suspend call with no arguments and no result.
 */
package unnamed

class SuspendRunner {
    suspend fun run() {
        UserSession.checkSubscription()
    }
}
