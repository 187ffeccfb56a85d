/*
 * Sets up the subscription SDK in one call. init stores the application, config and listeners,
 * registers a default network callback, runs the reporting setup and then the payment SDK setup,
 * and finally calls the listener's OAID, anti-fraud and paid-user hooks. The reporting step builds
 * an AppConfig from SubConfig, uses AnalyticsConfig.initialized to stop a second start, and sends
 * an alive event plus events about the device environment. The payment step passes the same token
 * and OAID into PaySdk and adds Honor setup when it is supported. application and subConfig are
 * lateinit, so the other members need init to have run first.
 */
package com.base.subscribe

import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Debug
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.Keep
import com.base.subscribe.bean.HonorInitConfig
import com.base.subscribe.manager.SkuDataHolder
import com.tools.pay.Env
import com.tools.pay.PayConfig
import com.tools.pay.PaySdk
import com.tools.pay.PlatformPollConfig
import com.tools.pay.UIBridge
import com.tools.pay.platform.initHonor
import com.tools.pay.platform.setHonorSandBoxTest
import org.json.JSONObject
import unnamed.AnalyticsConfig
import unnamed.AppConfig
import unnamed.AppUtils
import unnamed.ConfigCallback
import unnamed.DeviceUtils
import unnamed.Logger2
import unnamed.OaidCallback
import unnamed.CryptoHttpUtils
import unnamed.PrivacyProvider
import unnamed.PromotionPlan
import unnamed.ReportUtils
import unnamed.CommonUtils2
import unnamed.CommonUtils3
import unnamed.ReportTasks
import unnamed.RequestParams
import unnamed.RootUtils
import unnamed.factories
import unnamed.logDebug
import unnamed.logDebugAll

@Keep
object SubInitManager {

    /**
     * Assigned only in init; reading appContext or calling the setup methods before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var application: Application
    /**
     * Read by isForceLoginPay and by both setup methods for baseTk and pushConfig, so it must be
     * assigned by init before any of them run.
     */
    internal lateinit var subConfig: SubConfig
    /**
     * Copied from config.isDebug in init and returned by isDeBug(); it stays false until init
     * runs.
     */
    private var isDeBug = false
    /**
     * Kept after init so the ConfigCallback built in initFunReport can forward paid-user and
     * promotion-plan events later; a null value turns those forwards into no-ops.
     */
    var initListener: InitListener? = null

    /** 隐私状态提供者 */
    var privacyProvider: PrivacyProvider? = null

    /** 内部使用的 ApplicationContext */
    @get:JvmName("getAppContext\$page_subscribe_release")
    internal val appContext: Context
        get() = application.applicationContext

    private var TAG = "SubInitManager"

    /**
     * 初始化 SDK
     *
     * @param app            Application 实例
     * @param config         自定义配置
     * @param initListener   监听（必传）
     * @param privacyProvider 隐私状态提供者（可选，默认 null）
     */
    fun init(
        app: Application,
        config: SubConfig,
        initListener: InitListener,
        privacyProvider: PrivacyProvider? = null
    ) {
        // These fields must be set before initFunReport and initPaySdk run, because both read
        // application, subConfig and privacyProvider from the object rather than from their
        // parameters.
        this.application = app
        this.subConfig = config
        this.privacyProvider = privacyProvider
        this.isDeBug = config.isDebug
        if (config.isDebug) {
            Logger2.log(TAG, "配置项参数 config->$config")
        }
        RequestParams.application = application
        /** 保存监听器供内部使用 */
        this.initListener = initListener
        /**
         *  SDK 初始化
         */
        // 注册默认网络回调
        val networkMonitor = DeviceUtils.networkMonitor()
        val networkCallback = networkMonitor.networkCallback
        // No callback means no registration; a null connectivity manager is also skipped through
        // the safe call.
        if (networkCallback != null) {
            networkMonitor.connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        }
        // Runs before the pay SDK and throws RuntimeException when subConfig.baseTk is empty, so
        // in that case initPaySdk and the listener calls below never run.
        this.initFunReport(
            isDebug = config.isDebug,
            versionCode = config.versionCode,
            oaid = config.oaid
        )
        initPaySdk(
            env = config.env,
            isDebug = config.isDebug,
            honorInitConfig = config.honorInitConfig,
            oaid = config.oaid,
            platformPollConfigs = config.platformPollConfigs,
            uiBridge = config.uiBridge,
        )
        // These three calls run on every successful init, so onPaidUserIdentified and
        // initAntiFraud can fire again later through the ConfigCallback in initFunReport.
        initListener.initOaId()
        initListener.initAntiFraud()
        initListener.onPaidUserIdentified()
    }

    /**
     * Builds the reporting configuration and, only in the main process and only on the first call,
     * starts analytics: it sends an alive event, with app market attribution on Huawei devices,
     * reports environment checks, starts ReportTasks, and then starts AnalyticsConfig directly
     * when an OAID was given, or fetches one asynchronously and returns.
     */
    private fun initFunReport(
        isDebug: Boolean,
        versionCode: Int,
        oaid: String? = null
    ) {
        val isP = isDebug
        val oaidx = oaid
        val app = application
        val token = subConfig.baseTk
        // Logs only whether a token is present, writing *** or an empty value instead of the token
        // itself.
        Logger2.log(TAG, "token = {${if (TextUtils.isEmpty(token)) "" else "***"}}")

        val extraList = ArrayList<Pair<String, String>>()
        // Routes reporting callbacks to initListener; identifying a paid user also triggers
        // initAntiFraud, extra config is ignored, and handleAppStatus always answers false.
        val callback = object : ConfigCallback {
            override fun onPaidUserIdentified() {
                initListener?.onPaidUserIdentified()
                initListener?.initAntiFraud()
            }

            override fun onPromotionPlanLoaded(promotionPlan: PromotionPlan) {
                initListener?.onPromotionPlanLoaded(promotionPlan)
            }

            override fun onExtraConfigLoad(extra: String?) {}
            override fun handleAppStatus(module: JSONObject): Boolean = false
        }

        val localOaid: String? = oaidx
        val config = AppConfig().apply {
            this.token = token
            extra = null
            autoStart = true
            this.oaid = localOaid
            privacyProvider = this@SubInitManager.privacyProvider
        }
        // Checked after the AppConfig is built but before any AnalyticsConfig field is written, so
        // an empty token aborts setup with no analytics state set.
        if (TextUtils.isEmpty(token)) {
            throw RuntimeException("token 不能为空")
        }

        // 其余配置项
        config.token = token
        config.appCode = null
        config.callback = callback
        config.extraList = extraList
        config.debug = isP
        config.enableReport = true
        config.clearCache = false
        config.channel = null
        config.channelId = null

        // Any process other than the main one returns here without touching AnalyticsConfig or
        // sending reports.
        if (!AppUtils.isMainProcess(app, config.appCode)) {
            return
        }

        // 初始化 SDK 报活、归因
        synchronized(AnalyticsConfig::class.java) {
            // The check and the set share the class lock, so a second call, even from another
            // thread, returns here instead of sending a second alive event.
            if (AnalyticsConfig.initialized) {
                logDebug("SdkCore init ignored, already initialized")
                return
            }
            AnalyticsConfig.initialized = true
        }
        AnalyticsConfig.context = app
        AnalyticsConfig.config = config
        if (config.clearCache) {
            ReportUtils.getReportPrefs().edit().clear().apply()
        }

        // 华为应用市场归因
        val manufacturer = Build.MANUFACTURER
        logDebug("queryAttribution Build.MANUFACTURER = $manufacturer")
        val aliveParams = HashMap<String, Any?>()
        // Only a manufacturer string equal to huawei, ignoring case, queries the app market
        // provider; on other devices the attribution map stays empty.
        if (manufacturer.equals("huawei", ignoreCase = true)) {
            val attribution = HashMap<String, Any?>()
            val context = AnalyticsConfig.context
            val contentResolver = context.contentResolver
            val selectionArgs = arrayOf(context.packageName)
            try {
                contentResolver.query(
                    Uri.parse("content://com.huawei.appmarket.commondata/item/5"),
                    null, null, selectionArgs, null
                ).use { cursor ->
                    if (cursor != null) {
                        logDebug("HuaweiAttribution query success.")
                        cursor.moveToFirst()
                        // The row needs at least five columns to read the three times and trackId
                        // from columns 1 to 4; a sixth column, when present, supplies the
                        // referrer.
                        if (cursor.columnCount > 4) {
                            val enterAgTime = cursor.getString(1)
                            val installTime = cursor.getString(2)
                            val downloadTime = cursor.getString(3)
                            val trackId = cursor.getString(4)
                            val referrer = if (cursor.columnCount > 5) cursor.getString(5) else null
                            logDebugAll(
                                "HuaweiAttribution enterAgTime =", enterAgTime,
                                ", installTime =", installTime,
                                ", downloadTime =", downloadTime,
                                ", trackId =", trackId,
                                ", referrer =", referrer
                            )
                            attribution["enterAgTime"] = enterAgTime
                            attribution["installTime"] = installTime
                            attribution["downloadTime"] = downloadTime
                            attribution["referrer"] = referrer
                            attribution["trackId"] = trackId
                        } else {
                            logDebug("HuaweiAttribution query success, but not support.")
                        }
                    } else {
                        logDebug("HuaweiAttribution query failed. cursor = null")
                    }
                }
            } catch (e: Exception) {
                logDebugAll("HuaweiAttribution query failed. exception =", Log.getStackTraceString(e))
            }
            if (attribution.isNotEmpty()) {
                AnalyticsConfig.report("huawei_attribution", attribution, true)
            }
            // The attribution fields are also sent as parameters of the alive event; on other
            // devices this adds nothing.
            aliveParams.putAll(attribution)
        }
        AnalyticsConfig.report("xh_alive", aliveParams, false)
        val currentTimeMillis = System.currentTimeMillis()
        // Records when the alive event was sent, under key_event_time_xh_alive in the report
        // preferences.
        ReportUtils.getReportPrefs().edit().putLong("key_event_time_xh_alive", currentTimeMillis).apply()

        // 设备环境检测
        if ((AnalyticsConfig.context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AnalyticsConfig.report("xh_is_db_mode", null, false)
        }
        if (Debug.isDebuggerConnected()) {
            AnalyticsConfig.report("xh_is_debugger_cond", null, false)
        }
        // Registering a null receiver for this sticky broadcast only returns the last battery
        // intent without subscribing; -1 stands for a missing plugged extra.
        val batteryFilter = IntentFilter("android.intent.action.BATTERY_CHANGED")
        val batteryStatus = AnalyticsConfig.context.registerReceiver(null, batteryFilter)
        if (batteryStatus != null && batteryStatus.getIntExtra("plugged", -1) == BatteryManager.BATTERY_PLUGGED_USB) {
            AnalyticsConfig.report("xh_is_plugged_usb", null, false)
        }
        if (RootUtils.isRooted()) {
            AnalyticsConfig.report("xh_is_root", null, false)
        }
        // 通过调用栈判断是否存在 Xposed
        try {
            // Throwing and catching captures the current call stack; if any frame's class name
            // contains XposedBridge, one event is reported and the scan stops.
            throw Exception("gg")
        } catch (e: Exception) {
            for (element in e.stackTrace) {
                if (element.className.contains("de.robv.android.xposed.XposedBridge")) {
                    AnalyticsConfig.report("xh_is_xposed_ext", null, false)
                    break
                }
            }
        }

        // Throws IllegalArgumentException when the context is null, before any emulator check
        // runs.
        val checkContext = requireNotNull<Context>(AnalyticsConfig.context) { "context must not be null" }
        val emulatorChecks = factories
        var suspectCount = 0
        var emulatorFound = false
        // Reads factories at indexes 0 to 9, so it must hold at least ten checks; the first result
        // of 1 ends the loop, and results other than 0 or 1 add nothing.
        for (index in 0 until 10) {
            // 1 表示命中模拟器，0 表示可疑
            val result = emulatorChecks[index].detectEmulatorKind()
            if (result == 1) {
                emulatorFound = true
                break
            }
            if (result == 0) {
                suspectCount++
            }
        }
        if (emulatorFound) {
            AnalyticsConfig.report("xh_is_emulator", null, false)
        } else {
            // Each missing feature among camera flash, camera and bluetooth adds one to the score.
            val packageManager = checkContext.packageManager
            var missingFeatures = if (!packageManager.hasSystemFeature("android.hardware.camera.flash")) 1 else 0
            if (!packageManager.hasSystemFeature("android.hardware.camera")) {
                missingFeatures++
            }
            if (!packageManager.hasSystemFeature("android.hardware.bluetooth")) {
                missingFeatures++
            }
            val totalSuspect = suspectCount + missingFeatures
            // Example: 2 suspect checks plus 2 missing features gives 4, which is above 3 and is
            // reported as emulator; 1 plus 2 gives 3, which is sent as xh_maybe_emulator with
            // suspectCount 3. A score of 0 still sends xh_maybe_emulator.
            if (totalSuspect > 3) {
                AnalyticsConfig.report("xh_is_emulator", null, false)
            } else {
                val params = HashMap<String, Any?>(1)
                params["suspectCount"] = totalSuspect
                AnalyticsConfig.report("xh_maybe_emulator", params, false)
            }
        }

        val accessibilityServices = CommonUtils3.getEnabledAccessibilityServices(AnalyticsConfig.application)
        if (accessibilityServices.isNotEmpty()) {
            val params = HashMap<String, Any?>()
            val joined = StringBuilder()
            // Every service name is followed by a comma, so the joined value ends in a trailing
            // comma, and the StringBuilder itself is put into the map.
            for (service in accessibilityServices) {
                joined.append(service)
                joined.append(",")
            }
            params["acb_ss"] = joined
            AnalyticsConfig.report("xh_is_acb_enabled", params, false)
        }
        // Two VPN checks send separate events: the VPN interface names and the active network's VPN transport.
        if (CommonUtils2.hasVpnInterface()) {
            AnalyticsConfig.report("xh_is_vpn2", null, false)
        }
        // Only the active network is checked; if there is no active network or no capabilities, no
        // xh_is_vpn event is sent.
        val connectivityManager = AnalyticsConfig.context.getSystemService(ConnectivityManager::class.java)
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            if (activeNetwork != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    AnalyticsConfig.report("xh_is_vpn", null, false)
                }
            }
        }
        // Both settings default to 0 when absent, so a missing setting reports nothing.
        if (Settings.Secure.getInt(AnalyticsConfig.context.contentResolver, "development_settings_enabled", 0) != 0) {
            AnalyticsConfig.report("xh_is_development_enabled", null, false)
        }
        if (Settings.Secure.getInt(AnalyticsConfig.context.contentResolver, "adb_enabled", 0) != 0) {
            AnalyticsConfig.report("xh_is_adb_enabled", null, false)
        }
        // ReportTasks starts before the OAID is known, while AnalyticsConfig.start is reached in
        // this method only when an OAID was passed in.
        ReportTasks.start()

        // 没有传入 oaid 时异步获取
        val reportOaid = config.oaid ?: ""
        AnalyticsConfig.oaid = reportOaid
        if (TextUtils.isEmpty(reportOaid)) {
            CryptoHttpUtils.fetchOaid(app, OaidCallback(1))
            return
        }
        Log.d("XHReportSdk", "初始化传入oaid=" + AnalyticsConfig.oaid)
        AnalyticsConfig.start()
    }

    /**
     * Initializes PaySdk with baseTk as the device token and the same OAID used for reporting.
     * Honor pay, with its sandbox following the debug flag, is set up only when PaySdkManager
     * reports Honor support and a HonorInitConfig was given.
     */
    private fun initPaySdk(
        env: Env,
        isDebug: Boolean,
        honorInitConfig: HonorInitConfig?,
        oaid: String?,
        platformPollConfigs: List<PlatformPollConfig>,
        uiBridge: UIBridge?,
    ) {
        PaySdk.init(
            context = application,
            payConfig = PayConfig(
                logEnable = isDebug,
                environment = env,
                uiBridge = uiBridge,
                pushConfig = subConfig.pushConfig,
                deviceToken = subConfig.baseTk,
                oaid = oaid,
                platformPollConfigs = platformPollConfigs
            )
        )
        /**
         * 荣耀
         */
        if (PaySdkManager.isSupportHonorPay()) {
            if (honorInitConfig != null) {
                PaySdk.initHonor(honorInitConfig.appId, honorInitConfig.cpId, honorInitConfig.callback)
                PaySdk.setHonorSandBoxTest(isDebug)
            }
        }

    }

    fun isDeBug(): Boolean = isDeBug

    /**
     * Reads and writes go straight to subConfig, so any code holding the same SubConfig sees the
     * change; init must have run first.
     */
    var isForceLoginPay: Boolean
        get() = subConfig.isForceLoginPay
        set(value) {
            subConfig.isForceLoginPay = value
        }

    /**
     * Delegates to SkuDataHolder; this object keeps no copy of the flag.
     */
    fun setAllowExternalEmpty(enabled: Boolean) {
        SkuDataHolder.setAllowExternalEmpty(enabled)
    }
}
