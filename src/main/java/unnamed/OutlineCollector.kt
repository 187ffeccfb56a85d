package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each emitted player state to the audio page [target] for drawing. [kind] 0 (the page's
 * StateCollectorLambda) redraws it with [AudioPlayFragment.renderState]; other kinds are not drawn.
 */
class OutlineCollector(private val target: Any, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (target as AudioPlayFragment).renderState(value as UiState)
        }
    }
}
