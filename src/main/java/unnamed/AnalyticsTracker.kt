package unnamed

import android.content.Context
import com.callaren.phonelogin.data.AppUserInfo

public class AnalyticsTracker : AnalyticsHook {
    // Send the event and always also report via ReportUtils
    override fun logEvent(context: Context, key: String, paramMap: Map<String, Any?>) {
        AnalyticsSender.report(key, paramMap)
        report(key, null)
    }

    // Whether the lowest flag bit is set
    override fun isFlagSet(value: Int): Boolean = (value and 1) != 0

    // Log through AnalyticsConfig only in the main process, then report the key
    override fun logKey(context: Context, key: String) {
        // Outside the main process the AnalyticsConfig send is skipped, but the ReportUtils report
        // below still runs.
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.send(key, null, false)
        }
        report(key, null)
    }

    // Log the app-start event after checking VIP status
    override fun logAppStart(context: Context) {
        val value: AppUserInfo? = UserSessionManager.getUserInfo()
        // A missing user counts as guest, so this event is sent before login as well.
        val map = mapOf("user_status" to if (value != null && value.isVip()) "member" else "guest")
        val key = "start_app"
        AnalyticsSender.report(key, map)
        report(key, null)
    }

    // Log through AnalyticsConfig only in the main process, then report the key
    override fun logEventWithParams(
        context: Context,
        key: String,
        paramMap: Map<String, Any?>
    ) {
        // Same main-process rule as logKey; the report still runs everywhere.
        if (AppUtils.isMainProcess(
                AnalyticsConfig.application,
                AnalyticsConfig.processName()
            )
        ) {
            AnalyticsConfig.send(key, paramMap, false)
        }
        report(key, null)
    }

    // Report the event key via ReportUtils under the "xh" tag
    private fun report(key: String, extra: Map<*, *>?) {
        // The extra map is ignored; only the key is reported.
        ReportUtils.reportEvent("xh", key)
    }
}
