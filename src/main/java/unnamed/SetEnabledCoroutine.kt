/*
 * Suspending task that reloads the history fragment's sessions, passing true.
 */
package unnamed

class SetEnabledCoroutine(
    private val historyFragment: HistoryFragment,
) {

    suspend fun run() {
        historyFragment.loadSessions(true)
    }
}
