/*
 * After a 10-second wait, cancels whatever job chatStreamState holds then; with no job, nothing
 * happens.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * 延迟 10 秒后取消当前挂起的任务
 */
class DelayedDismissAction(private val chatStreamState: ChatStreamState) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        DelayHelper.delay(10000L)
        chatStreamState.job?.cancel(null)
    }
}
