/*
 * Suspending callback that takes an agent snapshot and a flag, and has no effect when invoked.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

class AgentSnapshotLambda : suspend (ClawAgentSnapshot, Boolean) -> Unit {
    override suspend operator fun invoke(snapshot: ClawAgentSnapshot, isClawSvc: Boolean) {
        // Intentionally does nothing.
    }
}
