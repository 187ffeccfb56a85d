package unnamed

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/** Sheet and dialog callbacks of [ClawSettingsActivity2], selected by [kind]. */
class ClawSettingsListener(val owner: ClawSettingsActivity2, val kind: Int) : () -> Unit {

    /**
     * Runs the action selected by [kind].
     */
    private fun handleAction() {
        // Kinds 0, 2 and 3 hide the top page, 1 and 4 dismiss the sheet, and any kind above 7 only
        // clears memoryDialog.
        when (kind) {
            0 -> {
                owner.sheetStack?.hideTopPage()
            }

            1 -> {
                owner.dismissSheet()
            }

            2 -> {
                owner.sheetStack?.hideTopPage()
            }

            3 -> {
                owner.sheetStack?.hideTopPage()
            }

            4 -> {
                owner.dismissSheet()
            }

            5 -> {
                // restart confirmed
                owner.quotaDialog = null
                owner.controller()
                Analytics.trackEventWithDefaults("claw_restart_confirm")
                ClawAgentManager.startRestart()
            }

            6 -> {
                owner.quotaDialog = null
            }

            7 -> {
                // write-off confirmed
                owner.memoryDialog = null
                owner.controller()
                // A logged-out user gets a login event and no write-off.
                if (!AccountManager.isLoggedIn()) {
                    ClawAgentManager.events.post(LoginRequired)
                } else if (!ClawWriteOff.running.value) {
                    // start only when no write-off job is running
                    val job = ClawWriteOff.job
                    // An active job is left alone, so the write-off never runs twice; a finished or
                    // cancelled one is replaced.
                    if (job == null || !job.isActive) {
                        AgentLaunchState.launchRequested = true
                        // UNDISPATCHED begins the write-off on the calling thread until its first
                        // suspension.
                        ClawWriteOff.job = ClawWriteOff.scope.launch(start = CoroutineStart.UNDISPATCHED) {
                            ClawWriteOff.run()
                        }
                    }
                }
            }

            else -> {
                owner.memoryDialog = null
            }
        }
    }

    override fun invoke() = handleAction()
}
