package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineScope

/**
 * 依次等待异步任务完成，最后更新同步状态
 *
 * @param loadAgentLists 为 true 时先额外执行并等待一个任务（重新拉取个人信息）
 */
suspend fun CoroutineScope.syncAssets(loadAgentLists: Boolean) {
    if (loadAgentLists) {
        CoroutineLauncher.startAsync(this, suspendTaskLambda2).await()
    }
    CoroutineLauncher.startAsync(this) { syncUserState() }.await()
    // The user state observers are told once both refreshes are done; setValue only on the main thread.
    if (Looper.getMainLooper().thread === Thread.currentThread()) {
        UserSessionManager.loginState.value = 1
    } else {
        UserSessionManager.loginState.postValue(1)
    }
}

/**
 * The refresh job UserSessionManager.restartRefresh launches: [syncAssets] in the launching scope.
 */
class AssetSyncCoroutine(
    private val loadAgentLists: Boolean,
    private val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.syncAssets(loadAgentLists)
    }
}
