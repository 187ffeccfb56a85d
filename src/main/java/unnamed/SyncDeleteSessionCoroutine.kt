/*
 * Asks the API to delete a sync session with a fixed sessionId. It logs the returned sessionId and
 * deleted flag when the call succeeds, or the server message otherwise.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.SyncSessionDeleteResult
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

suspend fun SyncDeleteSessionCoroutine(scope: CoroutineScope) {
        val data: ApiResData<SyncSessionDeleteResult?>? = try {
            NetworkInterceptorConfig.instance.apiService().deleteSyncSession(mapOf("sessionId" to "457849366737072128"))
        } catch (_: Throwable) {
            null
        }
        // A null response counts as a failure, and its message then logs as null.
        if (data?.isSus() ?: false) {
            LogHelper.e("SyncDebug", "syncDeleteSession 成功 sessionId=${data?.result?.sessionId} deleted=${data?.result?.deleted}")
        } else {
            LogHelper.e("SyncDebug", "syncDeleteSession 失败: ${data?.message?.messageInfo}")
        }
}
