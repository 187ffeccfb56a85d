/*
 * A suspending call that delegates the integral sync to UserSessionManager.
 */
package unnamed

suspend fun syncUserState() = UserSessionManager.syncIntegral()
