/*
 * Runs syncIntegral and returns null on any failure. It rethrows CancellationException, so
 * cancellation still propagates.
 */
package unnamed

import java.util.concurrent.CancellationException

internal class LogSafeFetchJob {
    suspend fun fetch(): String? {
        try {
            return UserSessionManager.syncIntegral()
        } catch (ex: Throwable) {
            if (ex is CancellationException) {
                throw ex
            }
            return null
        }
    }
}
