/*
 * Resets a HomeFileBean's status, runs HomeFileCoroutine on the IO dispatcher, and then either
 * launches HomeFileUploadCoroutine or hands the item straight to the listener.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.processHomeFile(
    runner: ContextBatchRunner,
    item: HomeFileBean,
    listener: ((HomeFileBean) -> Unit)?,
    pos: Int
) {
    item.status = 0
    // withContext suspends until HomeFileCoroutine returns, so the status and localPath checks
    // below see what it set.
    withContext(AppDispatchers.io, HomeFileCoroutine(runner, item, pos, null))
    // 状态不为 2 且本地路径有效时继续后续处理，否则直接回调
    if ((item.status != 2) && !(item.localPath.isNullOrBlank())) {
        // launch does not wait, and the listener goes to HomeFileUploadCoroutine instead of being
        // called here.
        launch(block = HomeFileUploadCoroutine(item, null, listener))
    } else {
        listener?.let { it1 -> it1(item) }
    }
}
