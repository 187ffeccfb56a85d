/*
 * Loads the down-vote feedback list and logs any failure. Only a code 200 reply with a non-empty
 * list replaces feedbackList, drops its null entries, refreshes the views and adapter, then calls
 * onFeedbackLoaded; otherwise the old list stays.
 */
package unnamed

import com.solrodor.kmzs.business.solvequestion.FloatWindowService
import com.talmevan.kitcommon.log.LogHelper

suspend fun FloatWindowService.fetchDownFeedbackList() {
    val result = runCatching {
        NetworkInterceptorConfig.instance.apiService().listChatFeedback()
    }
    result.onFailure {
        LogHelper.e(
            "FloatWindowService",
            "fetch float down vote feedback list fail: ${it.message}"
        )
    }
    val list = result.getOrNull()
        ?.takeIf { it.message.code == 200 }
        ?.result
    if (list.isNullOrEmpty()) return

    feedbackList.clear()
    feedbackList.addAll(list.filterNotNull())
    refreshFeedbackViews()
    feedbackAdapter?.notifyDataSetChanged()
    onFeedbackLoaded()
}
