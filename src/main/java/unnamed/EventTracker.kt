package unnamed

/**
 * Analytics events under the names callers send them by; each goes through [Analytics].
 */
object EventTracker {
    @JvmStatic
    @JvmOverloads
    fun track(eventName: String, params: Map<String, *>? = null, flags: Int = 3, mask: Int = 0) =
        Analytics.trackEventWithDefaults(eventName, params, flags, mask)

    @JvmStatic
    @JvmOverloads
    fun report(eventName: String, params: Map<String, *>? = null, flags: Int = 3, mask: Int = 0) =
        Analytics.trackEventWithDefaults(eventName, params, flags, mask)

    @JvmStatic
    fun trackEvent(eventName: String) = Analytics.trackEventWithDefaults(eventName)

    /** Sends [eventName] to the trackers that [flags] selects. */
    @JvmStatic
    fun logEvent(eventName: String, params: Map<String, *>?, flags: Int) =
        Analytics.trackEventWithDefaults(eventName, params, flags)

    @JvmStatic
    @JvmOverloads
    fun logEventParams(eventName: String, params: Map<String, *>?, flags: Int = 3, mask: Int = 0) =
        Analytics.trackEventWithDefaults(eventName, params, flags, mask)
}

/** The same tracker under the name some callers use. */
typealias AppEventTracker = EventTracker

typealias EventReporter = EventTracker

typealias Tracker = EventTracker

typealias StatReporter = EventTracker
