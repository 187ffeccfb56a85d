/*
 * Restarts the claw agent and posts a refresh event: success reset when destroyed, error reset
 * with the create flag cleared on timeout, failure or no login, and nothing while still
 * destroying.
 */
package unnamed

class LoginStateLambda {
    suspend operator fun invoke() {
        when (ClawAgentManager.instance.restart()) {
             DestroyingResult -> {}
             DestroyedResult -> ClawAgentManager.refreshChannel.post(ChannelRefreshEvent.SUCCESS_RESET)
             TimeoutMarker, DestroyFailedResult, NotLoggedInResult -> {
                ClawCreateState.isCreateSuccess = false
                ClawAgentManager.refreshChannel.post(ChannelRefreshEvent.ERROR_RESET)
            }
        }
    }
}
