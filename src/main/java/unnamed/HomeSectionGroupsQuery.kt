/*
 * Fetches the homepage section groups from the API and reports the outcome to the log and in a
 * toast. A thrown exception is logged and then handled like a failed response. Success requires a
 * non-null response whose isSus() is true; it logs each group and shows a toast with the group
 * count.
 */
package unnamed

import com.hjq.toast.Toaster
import com.solrodor.kmzs.bean.SectionGroupBean
import com.talmevan.kitcommon.log.LogHelper

internal suspend fun HomeSectionGroupsQuery() {
    val result = runCatching {
        NetworkInterceptorConfig.instance.apiService().listHomepageSectionGroups()
    }
    val exception = result.exceptionOrNull()
    if (exception != null) {
        StringUtils.logError("queryHomeSectionGroups exception: ", exception, LogHelper, "HomeSectionDebug")
    }
    val data = result.getOrNull()
    if (data != null && data.isSus()) {
        // A successful response with a null result counts as zero groups.
        val groups: List<SectionGroupBean> = data.result ?: emptyList()
        LogHelper.e(
            "HomeSectionDebug",
            "queryHomeSectionGroups \u6210\u529f size=" + groups.size + " json=" + JsonUtils.toJson(data)
        )
        for (bean in groups) {
            LogHelper.e(
                "HomeSectionDebug",
                "group id=" + bean.id + " code=" + bean.groupCode + " name=" + bean.groupName
            )
        }
        ToastUtils2.showMessage("\u4e00\u7ea7\u529f\u80fd\u7ec4=" + groups.size)
        return
    }
    // Null when the request threw, so the failure log then shows null for both the message and the
    // raw JSON.
    val messageInfo = data?.message?.messageInfo
    LogHelper.e(
        "HomeSectionDebug",
        "queryHomeSectionGroups \u5931\u8d25: " + messageInfo + " raw=" + (if (data != null) JsonUtils.toJson(data) else null)
    )
    Toaster.show("\u4e00\u7ea7\u529f\u80fd\u7ec4\u5931\u8d25")
}
