/*
 * Fetches prompt suggestions from the API service and posts them, without business entries, to the
 * owner's event flow as a recommend-chat action. The job is itself a suspend block over a
 * CoroutineScope, and `invoke` just forwards to `run`.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.RecommendBean
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

/**
 * 推荐消息
 */
class RecommendFetchJob(private val owner: ChatHomeViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(scope: CoroutineScope) {
        val resp = runCatching { NetworkInterceptorConfig.apiService().listPromptSuggestions() }
        if (resp.isSuccess) {
            // A reply whose code is not 200, or a null list, is dropped silently; only a thrown
            // failure is logged.
            resp.getOrNull()?.takeIf { it.message.code == 200 }?.let {
                val list = it.result
                if (list != null) {
                    // Stamped whenever a list arrives, even if filtering then leaves it empty.
                    HomeFragment2.lastSessionTime = System.currentTimeMillis()
                    owner.eventFlow.value = NotifyRecommendChatAction(ArrayList(list.filter { !it.isBusiness() }))
                }
            }
        } else {
            LogHelper.e(owner.logTag, "fetchRecommendChat failed ${resp.exceptionOrNull()?.message}")
        }
    }
}
