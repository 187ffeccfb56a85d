/*
 * Resets the shared SessionManagerMultiSolve for a new solve and starts a fresh streaming loop. It
 * cancels any running solveJob and waits for it, clears the report flag, timer, ids and image
 * size, and publishes a new SolveScreenState whose first argument depends on whether imageUrl is
 * blank. It then launches StreamingLoopLambda in the held scope and stores that job as the new
 * solveJob.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ClearChatStateCoroutine(
    private val audioRecordingLauncher: SessionManagerMultiSolve,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(currentScope: CoroutineScope) {
        val job = this.audioRecordingLauncher.solveJob
        if (job != null) {
            job.cancel(null)
            // Joining makes the old job finish before the fields are cleared, so it cannot write
            // into the reset state.
            job.join()
        }
        this.audioRecordingLauncher.reported = false
        this.audioRecordingLauncher.elapsedSeconds.value = 0
        val solveScreenState = SolveScreenState(
            if (this.audioRecordingLauncher.imageUrl.isBlank()) NoImageState else HasImageState,
            null,
            14
        )
        this.audioRecordingLauncher.uiState.value = solveScreenState
        this.audioRecordingLauncher.sessionId = ""
        this.audioRecordingLauncher.chatId = ""
        this.audioRecordingLauncher.messageId = ""
        this.audioRecordingLauncher.imageSize = -1L
        val sliderExtension = StreamingLoopLambda(this.audioRecordingLauncher)
        this.audioRecordingLauncher.solveJob = CoroutineLauncher.launch(this.scope, null, null, sliderExtension, 3)
    }
}
