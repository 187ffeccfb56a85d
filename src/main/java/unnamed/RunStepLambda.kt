package unnamed

import kotlinx.coroutines.CoroutineScope

/** Runs one step of the cloud-agent chat controller; [target] must be a ClawChatController. */
class RunStepLambda(val target: OverlayListener) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val executor = target as ClawChatController
        executor.runStep()
    }
}
