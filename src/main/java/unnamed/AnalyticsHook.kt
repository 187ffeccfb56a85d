package unnamed

import android.content.Context

/**
 * One analytics back end that [Analytics] sends its events to.
 */
interface AnalyticsHook {
    /**
     * Whether this back end takes events sent with [value] as their flags.
     */
    fun isFlagSet(value: Int): Boolean

    fun logEvent(context: Context, key: String, paramMap: Map<String, Any?>)

    fun logKey(context: Context, key: String)

    fun logEventWithParams(context: Context, key: String, paramMap: Map<String, Any?>)

    fun logAppStart(context: Context)
}
