/*
 * Re-runs the gate client's initialization with true, then redraws the debug page's status after
 * it returns.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ResumeRunner(
  private val page: ClawGateDebugPage,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ClawGateClient.runInitialize(true)
        page.renderStatus()
    }
}
