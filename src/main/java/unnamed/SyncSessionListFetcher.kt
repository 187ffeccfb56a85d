/*
 * Requests one page of the session list through the shared API service and only logs the outcome
 * at error level. Nothing is returned or stored.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.SyncSessionListResult
import com.talmevan.kitcommon.log.LogHelper

internal class SyncSessionListFetcher {

    suspend fun fetch() {
        // runCatching turns any thrown request failure into a null response, so exceptions take
        // the same failure path as an unsuccessful reply.
        val request = runCatching {
            NetworkInterceptorConfig.instance.apiService().listSyncSessions("0", 3, "MODLIB_DEFAULT_REPLY_STYLE")
        }
        val response: ApiResData<SyncSessionListResult?>? = request.getOrNull()
        if (response == null || !response.isSus()) {
            LogHelper.e(
                "SyncDebug",
                "syncSessionList 失败: ${response?.message?.messageInfo}",
            )
            return
        }
        val page = response.result
        LogHelper.e(
            "SyncDebug",
            "syncSessionList 成功 start=${page?.start} hasMore=${page?.hasMore} size=${page?.data?.size}",
        )
        // A null page or null data list logs null fields and skips this loop.
        page?.data?.forEach { session ->
            LogHelper.e(
                "SyncDebug",
                "session id=${session.id} title=${session.title} businessCode=${session.businessCode} round=${session.currentRound} syncSeq=${session.syncSeq} deleted=${session.deleted} models=${session.messages?.firstOrNull()?.models}",
            )
        }
    }

}
