/*
 * Sends analytics events to a list of trackers that is filled once, when the object is first used,
 * with an AnalyticsTracker and a UmengEventTracker. Every public entry point ends in one of two
 * methods. trackEvent adds a user_status field and sends to each tracker whose isFlagSet accepts
 * the given flags. trackEventSimple sends to trackers that accept flag 1, with no user_status.
 * Both send nothing while appContext is null, so it must be set before events are recorded.
 */
package unnamed

import android.content.Context
import android.os.Handler

object Analytics {
    val trackers: Lazy<MutableList<AnalyticsHook>> = lazy { mutableListOf<AnalyticsHook>() }

    init {
        val trackerList = trackers.value
        val tracker = AnalyticsTracker()
        // 需要在有 Looper 的线程上初始化
        Handler()
        trackerList.add(tracker)
        trackers.value.add(UmengEventTracker())
    }

    /**
     * Each matching tracker gets a freshly built map from attachUserStatus. Without an appContext
     * the call returns before any tracker is visited.
     */
    fun trackEvent(key: String, objectParams: Map<String, Any>? = null, flags: Int = 3) {
        val app = appContext?.applicationContext ?: return
        for (tracker in trackers.value) {
            if (tracker.isFlagSet(flags)) {
                tracker.logEvent(app, key, attachUserStatus(objectParams))
            }
        }
    }

    /**
     * [trackEvent] for callers that pass the default mask along: bit 2 of [mask] drops [params],
     * bit 4 sends with the default flags 3. Null values in [params] are not sent.
     */
    @JvmStatic
    @JvmOverloads
    fun trackEventWithDefaults(eventName: String, params: Map<String, *>? = null, flags: Int = 3, mask: Int = 0) {
        // Example: mask 6 sets both bits, so params are dropped and flags become 3. Mask 0 passes
        // params and flags through unchanged.
        val sent = if (mask and 2 != 0) null else params
        // The unchecked cast holds because filterValues has removed every null value first.
        @Suppress("UNCHECKED_CAST")
        trackEvent(
            eventName,
            sent?.filterValues { it != null } as Map<String, Any>?,
            if (mask and 4 != 0) 3 else flags,
        )
    }

    /** The same as [trackEventWithDefaults]. */
    @JvmStatic
    @JvmOverloads
    fun track(eventName: String, params: Map<String, *>? = null, flags: Int = 3, mask: Int = 0) =
        trackEventWithDefaults(eventName, params, flags, mask)

    /**
     * Always uses flags 3 and mask 0.
     */
    fun hookView(eventName: String, params: Map<String, *>?) = trackEventWithDefaults(eventName, params)

    fun logEvent(eventName: String, params: Map<String, *>?, flags: Int, mask: Int) =
        trackEventWithDefaults(eventName, params, flags, mask)

    /** The "x_" events: sent like [trackEventSimple], without parameters. */
    fun logEvent(key: String) = trackEventSimple(key)

    fun trackXEvent(key: String) = trackEventSimple(key)

    fun logSecondaryEvent(key: String) = trackEventSimple(key)

    fun onEvent(key: String) = trackEventSimple(key)

    /**
     * The flags argument of trackEvent has no effect here: the fixed flag 1 picks the trackers. A
     * null params map chooses logKey, and any non-null map, even an empty one, chooses
     * logEventWithParams.
     */
    fun trackEventSimple(key: String, params: Map<String, Any>? = null) {
        val app = appContext?.applicationContext ?: return
        for (tracker in trackers.value) {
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
        // A null user info counts as "guest", the same as a user who is not VIP.
        val userStatus = if (UserSessionManager.getUserInfo()?.isVip() == true) "member" else "guest"
        // Map plus lets the right-hand side win, so a caller's own "user_status" entry replaces
        // the computed one.
        return mapOf("user_status" to userStatus) + (params ?: emptyMap())
    }

    var appContext: Context? = null
}

/** [Analytics.trackEventWithDefaults] for callers that call it without the object. */
fun trackEventWithDefaults(eventName: String, params: Map<String, *>? = null, flags: Int = 3, mask: Int = 0) =
    Analytics.trackEventWithDefaults(eventName, params, flags, mask)

/**
 * Goes through trackEventWithDefaults with mask 0, so null values are filtered before the object's
 * trackEvent runs.
 */
fun trackEvent(eventName: String, params: Map<String, *>? = null, flags: Int = 3) =
    Analytics.trackEventWithDefaults(eventName, params, flags)
