/*
 * Chooses how to refresh the agent: a background model fetch when the agent is ready, broken or
 * offline, otherwise a plain sync when no models are loaded.
 */
package unnamed

import com.solrodor.kmzs.bean.ClawAgentSnapshot

private suspend fun agentStatusCheck() {
    val uid = UserDbManager.currentUid()
    val hasModels = ClawAgentManager.modelsState.value.isNotEmpty()
    val agent = (ClawAgentManager.snapshotState.value as? ClawAgentSnapshot.Exists)?.agent
    when {
        agent?.isReady == true || agent?.isBroken == true || agent?.isOffline == true -> {
            // Agent 需要关注：尝试获取模型
            ClawAgentManager.fetchModels(uid, background = true, preserveExisting = hasModels)
        }
        // Also reached when the snapshot is not Exists, since agent is then null; with models
        // already loaded, nothing runs.
        !hasModels -> {
            // 正常 Agent 且没模型数据 → 普通同步
            ClawAgentManager.syncAgent(false)
        }
    }
}
