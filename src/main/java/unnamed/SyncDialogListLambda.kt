/*
 * Fetches one page of sync dialogs, starting at "0" with up to 50 items, and writes a debug log
 * line for each entry.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncDialogListResult
import com.talmevan.kitcommon.log.LogHelper

internal suspend fun loadSyncDialogList() {
    // Any exception from the call becomes null and is reported as a failure below.
    val response = try {
            NetworkInterceptorConfig.instance.apiService().listSyncDialogs("457849366737072128", "0", 50)
        } catch (e: Throwable) {
            null
        }
        // Success needs a response whose isSus flag is set.
        if (response != null && response.isSus) {
            // The result may be null, so the logging below is null-safe.
            val result = response.result as SyncDialogListResult?
            LogHelper.e("SyncDebug", "syncDialogList 成功 start=${result?.start} hasMore=${result?.hasMore} size=${result?.data?.size}")
            result?.data?.forEach { item ->
                LogHelper.e(
                    "SyncDebug",
                    "dialog id=${item.id} event=${item.event} role=${item.role} status=${item.status} deleted=${item.deleted} syncSeq=${item.syncSeq}"
                )
                // Only user_input and assistant_answer entries get detail lines; all other events
                // log just the summary line.
                when (item.event) {
                    "user_input" -> {
                        LogHelper.e("SyncDebug", "  user_input text=${item.data?.text}")
                    }
                    "assistant_answer" -> {
                        item.data?.answers?.forEach { answer ->
                            LogHelper.e(
                                "SyncDebug",
                                "  answer model=${answer.model} status=${answer.status} text=${answer.text}"
                            )
                        }
                    }
                }
            }
        } else {
            // The message is null when the call threw, and the log then shows "null".
            LogHelper.e("SyncDebug", "syncDialogList 失败: ${response?.message?.messageInfo}")
        }
}
