/*
 * Sends one fixed session with a single message to the bootstrap sync endpoint and writes the
 * outcome to the error log under one tag. On success it logs the overall counts and then one line
 * per returned session; otherwise it logs the response message.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncBootstrapRequest
import com.solrodor.kmzs.bean.SyncBootstrapResult
import com.talmevan.kitcommon.log.LogHelper
import kotlin.coroutines.cancellation.CancellationException

/**
 * 调试用：以固定的会话数据调用 bootstrap 同步接口并打印结果
 */
suspend fun syncBootstrap() {
    val request = SyncBootstrapRequest(
        listOf(
            SyncBootstrapRequest.BootstrapSession().apply {
                sessionId = "457849366737072128"
                title = "调试导入会话"
                businessCode = ""
                currentRound = 1
                createTime = "2026-06-16T02:03:46Z"
                updateTime = "2026-06-15T22:04:59Z"
                messages = listOf(
                    SyncBootstrapRequest.BootstrapMessage("7ccf200b-9673-40ff-91fa-8e8157da6342")
                )
            }
        )
    )
    // An exception from the call is logged and becomes a null result, which falls through to the
    // failure branch; cancellation is rethrown.
    val result = runCatching {
        NetworkInterceptorConfig.getInstance().apiService().bootstrapSyncDialog(request)
    }.onFailure {
        if (it is CancellationException) throw it
        LogHelper.e("SyncDebug", "syncBootstrap 异常: $it")
    }.getOrNull()

    if (result?.isSus() == true) {
        // The cast is to a nullable type, so a missing payload logs "null" counts instead of
        // throwing; a payload of another type still throws ClassCastException.
        val data = result.result as SyncBootstrapResult?
        LogHelper.e(
            "SyncDebug",
            "syncBootstrap 成功 sessionCount=${data?.sessionCount} inserted=${data?.insertedCount} skipped=${data?.skippedCount}"
        )
        // No per-session lines are logged when data or its session list is null.
        data?.sessions?.forEach { s ->
            LogHelper.e(
                "SyncDebug",
                "  bootstrap session=${s.sessionId} inserted=${s.insertedCount} skipped=${s.skippedCount}"
            )
        }
    } else {
        // When the call threw, result is null and the message prints as "null".
        LogHelper.e("SyncDebug", "syncBootstrap 失败: ${result?.message?.messageInfo}")
    }
}
