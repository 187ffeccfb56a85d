package unnamed

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * State of the report SDK: the app it runs in, its [appConfig], and the entry that stores report
 * events (sent in batches by [ReportDispatcher]).
 */
object AnalyticsConfig {
    lateinit var context: Context

    lateinit var application: Application

    /**
     * Set once by SubInitManager, so a second init is ignored.
     */
    @JvmField
    var initialized: Boolean = false

    @JvmField
    var appConfig: AppConfig? = null

    /**
     * The same settings as [appConfig], under the name SubInitManager sets them by.
     */
    @JvmStatic
    var config: AppConfig?
        get() = appConfig
        set(value) {
            appConfig = value
        }

    @JvmField
    var oaid: String? = null

    @JvmField
    var orderSource: String? = null

    /**
     * The device's Android id, sent (encrypted) as the pay requests' a_code; filled by [init].
     */
    @JvmField
    var code: String? = null

    /**
     * When on, behaviour events are sent about a second after the last one was stored.
     */
    @JvmField
    var autoFlush: Boolean = true

    @JvmField
    var lifecycleTracker: Application.ActivityLifecycleCallbacks? = null

    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun isDebug(): Boolean = appConfig?.debug == true

    @JvmStatic
    fun isLogEnabled(): Boolean = isDebug()

    /**
     * The report host: the configured one, or the default report host when none is set.
     */
    @JvmStatic
    fun getBaseUrl(): String = appConfig?.baseUrl?.takeIf { it.isNotEmpty() } ?: ServerHosts.reportBase()

    /**
     * The network monitor the request parameters read their operator code from.
     */
    @JvmStatic
    fun getSettings(): Any = NetworkMonitor2.getInstance()

    /**
     * The process the SDK reports from, as [AppUtils.isMainProcess] takes it and SubInitManager
     * checks it (the config's appCode): null for the main process, else the name after "package:".
     */
    @JvmStatic
    fun processName(): String? = appConfig?.appCode

    @JvmStatic
    fun getProcessName(): String? = processName()

    /**
     * Reads the device's Android id into [code] once the SDK has its context; until then [code] stays empty.
     */
    @JvmStatic
    fun init() {
        if (code.isNullOrEmpty() && ::context.isInitialized) {
            code = CryptoHttpUtils.getAndroidId(context)
        }
    }

    /**
     * Stores [event] with [params] for the next report batch; [flush] sends the stored events now.
     */
    @JvmStatic
    fun report(event: String, params: Map<String, Any?>?, flush: Boolean) {
        @Suppress("UNCHECKED_CAST")
        ReportDispatcher.report(event, System.currentTimeMillis(), params as Map<String, Any>?)
        if (flush) {
            ReportDispatcher.flush()
        }
    }

    /**
     * Starts reporting once [oaid] is known (given at init or fetched later): the init strategy
     * is fetched ("开始初始化策略", OaidCallback) and the events stored so far are sent now.
     */
    @JvmStatic
    fun start() {
        InitConfigLoader.INSTANCE.scheduleLoad(0L)
        ReportDispatcher.flush()
    }

    @JvmStatic
    fun trackEvent(event: String, params: Map<String, Any?>?, flush: Boolean) = report(event, params, flush)

    @JvmStatic
    fun send(event: String, params: Map<String, Any?>?, flush: Boolean) = report(event, params, flush)

    @JvmStatic
    fun onEvent(event: String, params: Map<String, Any?>?, flush: Boolean) = report(event, params, flush)
}
