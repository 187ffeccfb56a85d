/*
 * Starts the claw agent after posting a loading status. An agent that is ready or can restart only
 * has its models refetched in the background; otherwise syncAgent(false) runs.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

suspend fun ClawAgentManager.startClawAgent() {
    val currentUid = UserDbManager.currentUid()
    loadStatus.post(ChatState3.LOADING)
    val agent = (snapshotState.value as? ClawAgentSnapshot.Exists)?.agent
    if (agent?.isReady == true || agent?.canRestart() == true) {
        fetchModels(currentUid, background = true, preserveExisting = true)
        return
    }
    syncAgent(false)
}
