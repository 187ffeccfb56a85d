/*
 * Runs one sync of ClawAgentManager, then emits HeaderRefreshFailed(null) on the owner's
 * blockedEvents when the manager is still pending, or when an existing agent matches none of the
 * listed states.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

class AgentStatusWatcher(private val owner: ClawChatViewModel) {
    suspend fun run() {
        ClawAgentManager.syncOnce()
        val pending = (ClawAgentManager.pending.value == true)
        if (pending) {
            owner.blockedEvents.tryEmit(HeaderRefreshFailed(null))
        } else {
            // No event is sent when the snapshot is not Exists or has no agent.
            val snapshot = ClawAgentManager.snapshot.value as? ClawAgentSnapshot.Exists ?: return
            val agent = snapshot.agent ?: return
            // The event is sent only when the agent is in none of these states.
            val isReady = agent.isReady || agent.isAwaitingReady || agent.isReleasing
                || agent.isBroken || agent.isOffline
            if (!isReady) {
                owner.blockedEvents.tryEmit(HeaderRefreshFailed(null))
            }
        }
    }
}
