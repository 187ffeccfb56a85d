/*
 * Suspending entry point whose whole work is QuotaManager.runSync.
 */
package unnamed

suspend fun request() {
            QuotaManager.runSync()
        }
