package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CancellationException

/**
 * Collects the agent's event stream into an EmitDispatcher (kind 4). [emitter] must be a
 * CoroutineJob here, and also a ClawChatController for the failure path.
 */
class SseCollectLambda(
    val emitter: OverlayListener,
    val request: ScopedJobController,
) {
    suspend operator fun invoke() {
        val job = emitter as CoroutineJob
        try {
            val events = CoroutineLauncher.buffer(CoroutineLauncher.flow(SseConnectLoader(2, null)), Int.MAX_VALUE)
            val collector = EmitDispatcher(4, job, request)
            events.collect(collector)
        } catch (e: CancellationException) {
            // Cancellation is rethrown untouched, so it is neither logged as an error nor used to
            // finish the controller.
            throw e
        } catch (e: Exception) {
            LogHelper.e("ClawChatPipe", "sse collect error: $e")
            // Other failures finish the controller with Unit, but only if the job has not already
            // completed.
            if (!job.isCompleted()) (job as ClawChatController).finish(Unit)
        }
    }
}
