package unnamed

import android.os.Handler
import org.json.JSONObject

/**
 * A config of the report server that is fetched, handled and fetched again with growing delays
 * until the server gives a final answer (AppLogLoader). The subclass names the endpoint, reads the
 * cached answer and handles a fresh one; loads run on the report thread. The tries so far are kept
 * in the report preferences under "key_event_count_<tag>", the time of the last handled answer
 * under "key_event_time_<tag>".
 */
abstract class ConfigLoader(val loaderId: Int) {

    @JvmField
    val handler: Handler = ReportDispatcher.handler

    abstract fun getTag(): String

    /** The config's endpoint. */
    abstract fun getConfigDir(): String

    /** Acts on the cached answer; true when the config has to be fetched. */
    abstract fun shouldLoadFromCache(): Boolean

    /** Acts on the server's answer; false when it has to be fetched again. */
    abstract fun handleConfig(data: JSONObject): Boolean

    /**
     * Schedules the next fetch: now, or after a delay that grows with the tries (1 s for the
     * first three, up to 2 min from the thirtieth); after 200 tries it stops.
     */
    open fun retryLoad(immediately: Boolean) {
        val tries = ReportUtils.getReportPrefs().getInt("key_event_count_" + getTag(), 0)
        if (tries >= 200) return
        if (immediately) {
            retryImmediately(tries)
            return
        }
        val delay = when {
            tries < 3 -> 1_000L
            tries < 5 -> 3_000L
            tries < 10 -> 10_000L
            tries < 20 -> 15_000L
            tries < 30 -> 60_000L
            else -> 120_000L
        }
        handler.postDelayed(IndexedIntRunnable(tries, 8, this), delay)
    }

    /** Loads after [delayMillis], the cached answer first. */
    fun scheduleLoad(delayMillis: Long) {
        handler.postDelayed(ActionRunnable2(15, this), delayMillis)
    }

    /**
     * Fetches the config; with [checkCache] only when the cached answer doesn't settle it. A
     * handled answer resets the tries; a failure or an answer that asks to poll schedules a retry.
     */
    fun load(checkCache: Boolean) {
        if (checkCache && !shouldLoadFromCache()) return
        AppLogReporter(getConfigDir(), JSONObject(), object : ReportCallback {
            override fun onSuccess(jsonObject: JSONObject) {
                handler.post {
                    if (handleConfig(jsonObject.optJSONObject("data") ?: jsonObject)) {
                        ReportUtils.getReportPrefs().edit()
                            .putLong("key_event_time_" + getTag(), System.currentTimeMillis())
                            .putInt("key_event_count_" + getTag(), 0)
                            .apply()
                    } else {
                        retryLoad(false)
                    }
                }
            }

            override fun onError(i: Int, str: String) {
                handler.post { retryLoad(false) }
            }

            override fun onTimeout() = onError(-1, "timeout")
        }).flushQueue()
    }

    /** Counts try [retryCount] + 1 and fetches now. */
    fun retryImmediately(retryCount: Int) {
        IndexedIntRunnable(retryCount, 8, this).run()
    }
}

/** A retry of a [ConfigLoader] (kind 8): counts try [value] + 1 and fetches again. */
class IndexedIntRunnable(private val value: Int, private val kind: Int, private val loader: ConfigLoader) : Runnable {
    override fun run() {
        ReportUtils.getReportPrefs().edit().putInt("key_event_count_" + loader.getTag(), value + 1).apply()
        loader.load(false)
    }
}

/** The AppLog config the report server gives ("/jinit"): [code] 0 off, 1 start with [appKey], 2 poll again. */
class AppLogConfig {
    @JvmField var code: Int = -1
    @JvmField var appKey: String? = null
}
