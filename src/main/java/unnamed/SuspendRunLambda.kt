/*
 * Suspending entry point whose whole work is ModelSyncManager.checkAndRefresh.
 */
package unnamed

suspend fun suspendRunLambda() { ModelSyncManager.checkAndRefresh() }
