/*
 * Sends one batch delete request for a fixed session and one message in it, then logs either the
 * failure message or the per-item deletion results returned by the server.
 */
package unnamed

import com.solrodor.kmzs.bean.SyncBatchDeleteRequest
import com.solrodor.kmzs.bean.SyncBatchDeleteResult
import com.talmevan.kitcommon.log.LogHelper

suspend fun syncBatchDelete() {
    val request = SyncBatchDeleteRequest()
    val sessionList = listOf(
        SyncBatchDeleteRequest.DeleteSessionItem("457849366737072128")
    )
    request.sessions = sessionList
    val messageList = listOf(
        SyncBatchDeleteRequest.DeleteMessageItem(
            "457849366737072128",
            "7ccf200b-9673-40ff-91fa-8e8157da6342",
        )
    )
    request.messages = messageList
    // Any exception from the service call becomes null and is logged as a failure with a null
    // message.
    val result = runCatching { ApiClient.getService().deleteSyncItems(request) }.getOrNull()
    if (result == null || result.isSus() == false) {
        var msg: String? = null
        if (result != null) {
            msg = result.message?.messageInfo
        }
        LogHelper.e("SyncDebug", "syncBatchDelete \u5931\u8d25: " + msg)
        return
    }
    // A result of another type is skipped without logging.
    val response = result.result as? SyncBatchDeleteResult
    if (response != null) {
        response.sessionResults?.forEach { session ->
            LogHelper.e("SyncDebug", "  \u5220\u9664\u4f1a\u8bdd " + session.sessionId + " -> " + session.deleted)
        }
        // Null result lists are skipped.
        response.messageResults?.forEach { message ->
            LogHelper.e("SyncDebug", "  \u5220\u9664\u6d88\u606f " + message.sessionId + "/" + message.messageId + " -> " + message.deleted)
        }
    }
}
