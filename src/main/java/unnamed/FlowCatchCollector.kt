/*
 * Runs the block on an emitter that shares a flag with this method. Whether the block returns or
 * throws, FlowCompletedEvent is emitted afterwards only if that flag was set.
 */
package unnamed

import kotlin.jvm.internal.Ref

class FlowCatchCollector(
    private val block: suspend FlowEffects<AppEvent>.() -> Unit,
    private val viewModel: ClawChatViewModel,
) {
    suspend fun run() {
        val SLog = FlowCompletedEvent
        val isFlowEffects = Ref.BooleanRef()
        try {
            OnceEmitterSuspendLambda(isFlowEffects, viewModel).block()
        } catch (t: Throwable) {
            if (isFlowEffects.element) {
                viewModel.uiEvents.emit(SLog)
            }
            // The original failure still propagates after the completion event.
            throw t
        }
        if (isFlowEffects.element) { viewModel.uiEvents.emit(SLog) }
    }
}
