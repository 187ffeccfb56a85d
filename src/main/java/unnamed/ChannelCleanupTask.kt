/*
 * Cleanup that runs when the channel QR dialog goes away. It clears the manager's dialog
 * reference, and for kind 0 it also restarts QR authorisation for a channel that is bound and not
 * already pending.
 */
package unnamed

import kotlinx.coroutines.launch

class ChannelCleanupTask(private val manager: ClawSettingsView, private val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> cleanup()
            else -> cleanup()
        }
    }

    private fun cleanup() {
        when (kind) {
            0 -> {
                manager.qrDialog = null
                val platform = manager.channel
                val state = ChannelBindManager.getState(platform)
                // The old session, bind and wait jobs are cancelled and pending is set before the
                // new wait job starts, so the map keeps one wait job per platform; runCatching
                // drops the job's failures.
                if (state.bound && !state.pending) {
                    ChannelBindManager.sessionJobs.remove(platform)?.cancel()
                    ChannelBindManager.bindJobs.remove(platform)?.cancel()
                    ChannelBindManager.waitJobs.remove(platform)?.cancel()
                    ChannelBindManager.updateState(platform) { s ->
                        s.copy(pending = true)
                    }
                    ChannelBindManager.waitJobs[platform] = ChannelBindManager.scope.launch {
                        runCatching { ChannelBindManager.startQrAuthPlatform(platform) }
                    }
                }
            }
            else -> manager.qrDialog = null
        }
    }
}
