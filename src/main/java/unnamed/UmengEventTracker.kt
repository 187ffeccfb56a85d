/*
 * Analytics tracker that sends events to Umeng's MobclickAgent and also reports each one through
 * ReportUtils under "UM". Page events and custom events are not sent.
 */
package unnamed

import android.content.Context
import com.umeng.analytics.MobclickAgent

class UmengEventTracker : BaseAnalyticsTracker {

    /**
     * Bit 2 of type decides support: for type 3, 3 and 2 gives 2, so it is supported; for type 1
     * the result is 0, so it is not.
     */
    override fun isSupported(type: Int): Boolean = (type and 2) != 0

    override fun onEvent(context: Context, eventId: String, params: Map<String, String>) {
        MobclickAgent.onEvent(context.applicationContext, eventId, params)
        ReportUtils.reportEvent("UM", eventId)
    }

    override fun onPageEvent(context: Context, key: String) {
        // Not reported to Umeng.
    }

    override fun onAppStart(context: Context) {
        onEvent(
            context, "start_app", mapOf(
                "user_status" to if (UserSessionManager.getUserInfo()?.isVip() == true) {
                    "member"
                } else {
                    "guest"
                }
            )
        )
    }

    override fun onCustomEvent(context: Context, key: String, params: Map<String, String>) {
        // Not reported to Umeng.
    }
}
