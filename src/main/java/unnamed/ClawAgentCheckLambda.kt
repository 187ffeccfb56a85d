package unnamed

import com.solrodor.kmzs.bean.ClawAgentBean
import com.solrodor.kmzs.bean.ClawAgentSnapshot
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

// Switches the agent manager to the current user, then refreshes the models of a known agent or re-syncs the agent.
val clawAgentCheck: suspend CoroutineScope.() -> Unit = {
    val uid = UserDbManager.currentUid()
    ClawAgentManager.uidMutex.withLock {
        // Switching under uidMutex stops concurrent callers from interleaving uid changes.
        ClawAgentManager.switchUid(uid)
    }
    val snapshot = ClawAgentManager.snapshotState.value
    val exists = if (snapshot is ClawAgentSnapshot.Exists) snapshot else null
    val agent: ClawAgentBean? = exists?.agent
    if (agent != null && agent.isReady || agent != null && agent.isBroken || agent != null && agent.isOffline) {
        // Ready, broken and offline agents only refetch models, told whether models are already
        // loaded.
        val hasModels = ClawAgentManager.modelsState.value.isNotEmpty()
        ClawAgentManager.fetchModelsSuspend(uid, true, hasModels)
    } else {
        // No agent, or any other state, triggers a full sync.
        ClawAgentManager.syncAgent(false)
    }
}
