/*
 * Restarts the session's solve stream. It cancels any running solve job and waits for it to
 * finish, then resets the top item, answer summary and summary status to idle. It then launches a
 * new chat-send coroutine in the given scope and stores that job, so the next restart can cancel
 * it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class RestartStreamLambda(
    val `$session`: SessionManagerMultiSolve,
    val `$scope`: CoroutineScope
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Stop the running job and wait for it before resetting the state
        `$session`.solveJob?.let { job ->
            job.cancel()
            job.join()
        }
        `$session`._uiState.update { state -> state.copy(top = ChatUiStateEmpty, answerSummary = "", answerSummaryState = StreamStatus.Idle) }
        `$session`.solveJob = `$scope`.launch {
            `-chatSendCoroutine`(this, `$session`)
        }
    }
}
