/*
 * Sends one delete-sync-message request for a fixed session and message, then logs the outcome
 * under the SyncDebug tag.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncMessageDeleteResult
import com.talmevan.kitcommon.log.LogHelper

suspend fun syncDeleteMessage() {

    val data = try {
        NetworkInterceptorConfig.instance.apiService().deleteSyncMessage(
            mapOf(
                "sessionId" to "457849366737072128",
                "messageId" to "7ccf200b-9673-40ff-91fa-8e8157da6342",
            ),
        )
    } catch (e: Throwable) {
        // Any thrown error, cancellation included, becomes null and is logged as a failure below.
        null
    }

    if (data != null && data.isSus()) {
        LogHelper.e(
            "SyncDebug",
            "syncDeleteMessage 成功 sessionId=${(data.result as SyncMessageDeleteResult?)?.sessionId} messageId=${(data.result as SyncMessageDeleteResult?)?.messageId} deleted=${(data.result as SyncMessageDeleteResult?)?.deleted}",
        )
    } else {
        // data may be null here, so the message then prints as null.
        LogHelper.e("SyncDebug", "syncDeleteMessage 失败: ${data?.message?.messageInfo}")
    }
}
