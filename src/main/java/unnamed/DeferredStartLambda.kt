/*
 * Suspending extension that makes the HistoryFragment load its sessions, passing false.
 */
package unnamed

suspend fun HistoryFragment.DeferredStartLambda() {
    loadSessions(false)
}
