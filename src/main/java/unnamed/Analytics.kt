package unnamed

import android.content.Context
import android.os.Handler

object Analytics {
    /**
     * Trackers are added once, in init, and each event is sent to all of them in order.
     */
    val trackers: Lazy<MutableList<AnalyticsHook>> = lazy { mutableListOf<AnalyticsHook>() }

    init {
        val trackerList = trackers.value
        val tracker = AnalyticsTracker()
        // 需要在有 Looper 的线程上初始化
        Handler()
        trackerList.add(tracker)
        trackers.value.add(UmengEventTracker())
    }

    fun trackEvent(key: String, objectParams: Map<String, Any>? = null, flags: Int = 3) {
        // Events are dropped silently until appContext is set.
        val app = appContext?.applicationContext ?: return
        for (tracker in trackers.value) {
            if (tracker.isFlagSet(flags)) {
                tracker.logEvent(app, key, attachUserStatus(objectParams))
            }
        }
    }

    fun trackEventSimple(key: String, params: Map<String, Any>? = null) {
        val app = appContext?.applicationContext ?: return
        for (tracker in trackers.value) {
            // Only trackers matching flag 1 are reached here, and unlike trackEvent no user_status
            // is added.
            if (tracker.isFlagSet(1)) {
                if (params == null) {
                    tracker.logKey(app, key) // 无参数专用通道
                } else {
                    tracker.logEventWithParams(app, key, params) // 有参数通道
                }
            }
        }
    }

    private fun attachUserStatus(params: Map<String, Any>?): Map<String, Any> {
        val userStatus = if (UserSessionManager.getUserInfo()?.isVip() == true) "member" else "guest"
        // Caller params come last in the sum, so a caller key "user_status" overrides the computed
        // one.
        return mapOf("user_status" to userStatus) + (params ?: emptyMap())
    }

    var appContext: Context? = null
}
