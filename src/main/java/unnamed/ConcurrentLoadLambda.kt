/*
 * Starts one ShareMermaidRenderTask per message id in the given scope, all at once, and returns
 * their results in names order after every one finishes.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * 为每个名称启动一个并发加载任务，并等待全部结果
 */
class ConcurrentLoadLambda(
    private val names: List<String>,
    private val sheet: ShareDialog,
    private val context: Context,
    private val kind: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<Any?> =
        names.map { messageId ->
            scope.async(block = ShareMermaidRenderTask(kind, context, sheet, messageId))
        }.awaitAll()
}
