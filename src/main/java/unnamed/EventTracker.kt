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

    /**
     * Sends [eventName] for one UI action: the [page], the [mode] (script source), the [action],
     * the [target] acted on and the [section] it sits in.
     */
    @JvmStatic
    fun report(eventName: String, page: String, mode: String, action: String, target: String, section: String) =
        Analytics.trackEventWithDefaults(
            eventName,
            mapOf("page" to page, "mode" to mode, "action" to action, "target" to target, "section" to section),
        )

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
