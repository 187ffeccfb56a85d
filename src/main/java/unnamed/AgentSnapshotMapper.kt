/*
 * Wraps the inputs in an AgentSlice with an empty name prefix, hasLastModel false, and
 * defaultModel passed as lastModelId.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot
import com.solrodor.kmzs.bean.ClawModelBean

suspend fun agentSnapshotMapper(
    value: ClawAgentSnapshot,
    beans: List<ClawModelBean>,
    error: Boolean,
    state: ChatState3,
    defaultModel: ClawModelBean
) = AgentSlice(value, beans, error, state, namePrefix = "", hasLastModel = false, lastModelId = defaultModel)
