package unnamed

/**
 * 依次等待异步任务完成，最后更新同步状态
 *
 * @param loadAgentLists 为 true 时先额外执行并等待一个任务
 */
suspend fun CoroutineScopeOwner.syncAssets(loadAgentLists: Boolean) {
    if (loadAgentLists) {
        CoroutineLauncher.startAsync(this, SuspendTaskLambda2(2, null)).await()
    }
    CoroutineLauncher.startAsync(this, UserStateCoroutine(2, null)).await()
    UserSessionManager.syncState.value = 1
}
