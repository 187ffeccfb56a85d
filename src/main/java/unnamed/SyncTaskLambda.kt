package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

suspend fun syncTask() {
    // This only forwards to restartRefresh with false and adds no handling of its own.
    UserSessionManager.restartRefresh(false)
}

/** [syncTask] in the launcher's form; [kind] and [completion] are not used. */
class SyncTaskLambda(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = syncTask()
}
