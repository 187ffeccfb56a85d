/*
 * Polls the first page of generated-image records, merges it into the presenter's pending list,
 * saves the fetched page, and always posts a completion event with the fetched count.
 */
package unnamed

import com.solrodor.kmzs.bean.FetchGenPicCompleteAction
import com.solrodor.kmzs.eventbus.EventMsg
import kotlinx.coroutines.CoroutineScope

/**
 * 拉取第一页历史记录，并维护 [WordGenPicPresenter.pendingFiles]
 *
 * - 拉取结果非空时：如果之前已有条目 (pendingFiles 非空) 且其第一条与
 *   拉取结果的第一条相同 → 取消 [scope]
 * - 保留仍在生成中、且没有批次或批次未出现在新列表里的旧条目，
 *   再追加新拉取的条目并保存
 * - 最后发出拉取完成事件
 */
internal suspend fun WordGenPicPresenter.pollRecords(scope: CoroutineScope) {
    val files = loadRecords(0)
    if (files.isNotEmpty()) {
        val closeDialog = pendingFiles.isNotEmpty()
        // Cancels the polling scope when the newest stored entry equals the newest fetched one;
        // the merge below still follows.
        if (closeDialog && pendingFiles.first() == files.first()) {
            ScopeFactory.cancelScope(scope)
        }
        val batchIds = files.map { it.batchId }.filter { it > 0 }.toHashSet()
        // Example: a processing entry with batch 5 is dropped once batch 5 is fetched, while batch
        // 0 entries stay.
        val keptPending = pendingFiles.filter { it.isProcessing && (it.batchId == 0L || it.batchId !in batchIds) }
        pendingFiles.clear()
        pendingFiles.addAll(keptPending)
        pendingFiles.addAll(files)
        GenImagePrefs.instance.saveHistory(files)
    }
    // Also posted when the fetch is empty, with a size of 0.
    AppEventBus.getDefault().post(EventMsg(29, FetchGenPicCompleteAction(0, files.size)))
}
