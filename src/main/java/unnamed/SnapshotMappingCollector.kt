/*
 * Wraps a downstream collector and, per the fixed kind, maps each emitted value to one projection
 * before forwarding it. The upstream value type must match the kind, since each branch casts with
 * as, which throws on a mismatch.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot
import kotlinx.coroutines.flow.FlowCollector

class SnapshotMappingCollector(
    private val collector: FlowCollector<Any?>,
    private val kind: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> collector.emit((value as SolveScreenState).problems)
            1 -> collector.emit((value as SolveScreenState).top)
            // A snapshot that is not the Exists variant, or has no agent, forwards 0L.
            2, 3 -> collector.emit((value as ClawAgentSnapshot as? ClawAgentSnapshot.Exists)?.agent?.agentId ?: 0L)
            4 -> {
                val state = value as ClaudeAskState
                collector.emit(ListSnapshot(state.displayedAnswer, state.messages, state.isBusy()))
            }
            5 -> {
                val state = value as ClaudeAskState
                collector.emit(state.clearTypingHint to state.messages.isEmpty())
            }
            6 -> collector.emit((value as SolveScreenState).problems)
            else -> collector.emit((value as SolveScreenState).top)
        }
    }
}
