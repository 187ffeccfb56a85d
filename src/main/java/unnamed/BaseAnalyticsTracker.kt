package unnamed

import android.content.Context

/**
 * An [AnalyticsHook] back end written against string-valued events: each hook call is handed to
 * the matching on* method, with the parameters turned into strings.
 */
interface BaseAnalyticsTracker : AnalyticsHook {
    fun isSupported(type: Int): Boolean

    fun onEvent(context: Context, eventId: String, params: Map<String, String>)

    fun onPageEvent(context: Context, key: String)

    fun onAppStart(context: Context)

    fun onCustomEvent(context: Context, key: String, params: Map<String, String>)

    override fun isFlagSet(value: Int): Boolean = isSupported(value)

    override fun logEvent(context: Context, key: String, paramMap: Map<String, Any?>) =
        onEvent(context, key, paramMap.mapValues { it.value.toString() })

    override fun logKey(context: Context, key: String) = onPageEvent(context, key)

    override fun logEventWithParams(context: Context, key: String, paramMap: Map<String, Any?>) =
        onCustomEvent(context, key, paramMap.mapValues { it.value.toString() })

    override fun logAppStart(context: Context) = onAppStart(context)
}
