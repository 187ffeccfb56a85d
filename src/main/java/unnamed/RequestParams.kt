/*
 * Gathers device, app and environment values for requests in two shapes: buildUrlWithParams
 * appends them to a URL as a query string, and buildRequestParams returns a smaller map of
 * strings. Both builders share the lazily filled appCode and orderCode fields. The URL builder
 * also caches installer, first-install time, Harmony detection and accessibility state on other
 * objects, so each is looked up only on the first call that finds it unset. The object also holds
 * separate helpers: an accessibility node lookup, string resources, brace-delimited parameter
 * extraction, argument checks, map equality and formatting, and timestamp formatting.
 */
package unnamed

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityNodeInfo
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 * Centralized request parameter construction and shared helpers.
 */
object RequestParams {

    /**
     * This is lateinit, so calling getStringRes before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var application: Application

    @JvmField
    var initialized: Boolean = false

    @JvmField
    var enabled: Boolean = false

    /**
     * Filled on the first build call that finds it null or empty, from the decoded Android ID. An
     * empty result is tried again on the next call.
     */
    @JvmField
    var appCode: String? = null

    /**
     * Filled the same way as appCode, but only when AnalyticsConfig.orderSource is non-empty, and
     * it is decoded from that source.
     */
    @JvmField
    var orderCode: String? = null

    // ---- UI helpers ----

    fun findNodeByViewId(
        service: AccessibilityService, viewId: String
    ): AccessibilityNodeInfo? {
        // TextUtils.isEmpty("") is always true, so this returns null exactly when viewId is null
        // or empty.
        if (TextUtils.isEmpty(viewId) && TextUtils.isEmpty("")) return null
        // Without an active window root there is nothing to search.
        val rootNode = service.rootInActiveWindow ?: return null
        // Returns the first node that has an empty content description, or, if its description is
        // set, an empty text. For example, a node with text OK and no description is returned,
        // while a node with both set is only logged and skipped.
        for (info in rootNode.findAccessibilityNodeInfosByViewId(viewId)) {
            val text = if (TextUtils.isEmpty(info.text)) "" else info.text.toString()
            val desc = if (TextUtils.isEmpty(info.contentDescription)) "" else info.contentDescription.toString()
            Log.w("SparkChain", "nText: $text nDesc: $desc name: ${info.viewIdResourceName}")
            if (TextUtils.isEmpty(desc)) {
                if ("" == desc) return info
            } else {
                if ("" == text) return info
            }
        }
        // Reached when no node matches the id or every matching node has both text and
        // description.
        return null
    }

    // ---- String resources ----

    fun getStringRes(resId: Int): String {
        // Reads through the application field, so that field must be assigned first.
        return application.getResources().getString(resId)
    }

    // ---- URL with parameters ----

    @JvmStatic
    fun buildUrlWithParams(context: Application, url: String): String {
        // Picks the separator: /p becomes /p?w=..., and /p?x=1 becomes /p?x=1&w=.... A URL already
        // ending in ? still gets & appended.
        val sb = StringBuilder(url)
        if (url.contains("?")) {
            sb.append("&")
        } else {
            sb.append("?")
        }
        // HashMap iteration order is unspecified, so the order of parameters in the resulting URL
        // is not fixed.
        val hashMap = HashMap<String, Any?>()
        val displayMetrics = context.getResources().getDisplayMetrics()
        hashMap["w"] = displayMetrics.widthPixels
        hashMap["h"] = displayMetrics.heightPixels
        hashMap["model"] = Build.MODEL
        hashMap["manu"] = Build.MANUFACTURER
        hashMap["brand"] = Build.BRAND
        hashMap["sysv"] = Build.VERSION.SDK_INT
        val locale = Locale.getDefault().country
        hashMap["local"] = locale
        // The cast throws ClassCastException unless the settings object is a NetworkMonitor2.
        hashMap["opcode"] =
            (AnalyticsConfig.getSettings() as NetworkMonitor2).opcode
        // The data network type is read only when a TelephonyManager exists and READ_PHONE_STATE
        // is granted (checkPermission returns 0, which is PERMISSION_GRANTED). Otherwise net is 0.
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager?
        val networkType =
            if (telephonyManager != null && context.checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    Process.myPid(),
                    Process.myUid(),
                ) == 0
            ) {
                telephonyManager.getDataNetworkType()
            } else {
                0
            }
        hashMap["net"] = networkType
        hashMap["sdkna"] = "4.1.2"
        hashMap["appv"] = CryptoHttpUtils.getVersionCode(context)
        hashMap["appvn"] = CryptoHttpUtils.getVersionName(context)
        hashMap["app"] = context.getPackageName()
        if (TextUtils.isEmpty(appCode)) {
            appCode =
                CryptoHttpUtils.decodeSafely(
                    CryptoHttpUtils.getAndroidId(AnalyticsConfig.context)
                )
        }
        hashMap["a_code"] = appCode
        val orderSource = AnalyticsConfig.orderSource
        // With no orderSource, o_code is sent as an empty string, even if orderCode was filled on
        // an earlier call.
        val orderCodeValue = if (TextUtils.isEmpty(orderSource)) {
            ""
        } else {
            if (TextUtils.isEmpty(orderCode)) {
                orderCode =
                    CryptoHttpUtils.decodeSafely(orderSource)
            }
            orderCode
        }
        hashMap["o_code"] = orderCodeValue
        // tk falls back to an empty string when no appConfig is set.
        hashMap["tk"] =
            if (AnalyticsConfig.appConfig != null) {
                AnalyticsConfig.appConfig!!.token
            } else {
                ""
            }
        hashMap["plat"] = "android"
        hashMap["channel"] = CoroutineLauncher.getChannel(context)
        // A value of -1 or less means the time is not loaded yet. A NameNotFoundException stores
        // 0, so the lookup is not repeated. The local copy is refreshed from the cache afterwards.
        var firstInstallTime = CoroutineLauncher.firstInstallTime
        if (firstInstallTime <= -1L) {
            try {
                CoroutineLauncher.firstInstallTime =
                    context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0)
                        .firstInstallTime
                AndroidUtils.logDebug(
                    "getFirstInstallTime firstInstallTime = " + CoroutineLauncher.firstInstallTime
                )
            } catch (e: PackageManager.NameNotFoundException) {
                CoroutineLauncher.firstInstallTime = 0L
            }
            firstInstallTime = CoroutineLauncher.firstInstallTime
        }
        hashMap["fis"] = firstInstallTime
        // null means not loaded. A thrown exception or a null installer is stored as an empty
        // string, so later calls reuse it instead of asking PackageManager again.
        var installer = ErrorReporter.installer
        if (installer == null) {
            try {
                ErrorReporter.installer =
                    context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName())
            } catch (e: Exception) {
                Unit
            }
            if (ErrorReporter.installer == null) {
                ErrorReporter.installer = ""
            }
            installer = ErrorReporter.installer
        }
        hashMap["installer"] = installer
        hashMap["ts"] = System.currentTimeMillis()
        // isHarmony has three states: null until probed, then true only if BuildEx.getOsBrand
        // returns a value equal to Harmony ignoring case. Any Throwable, such as the class being
        // absent, gives false.
        if (CoroutineLauncher.isHarmony == null) {
            try {
                val buildExClass = Class.forName("com.huawei.system.BuildEx")
                val osBrand =
                    buildExClass.getMethod("getOsBrand").invoke(buildExClass)
                CoroutineLauncher.isHarmony =
                    osBrand != null && "Harmony".equals(osBrand.toString(), ignoreCase = true)
            } catch (th: Throwable) {
                CoroutineLauncher.isHarmony = false
            }
        }
        // The version is read only when isHarmony is true, by reflection on SystemProperties. On
        // failure it stays empty, and the empty value is cached too, so harmony_os_vc is then sent
        // empty rather than read again.
        if (CoroutineLauncher.isHarmony == true) {
            if (CoroutineLauncher.harmonyVersion == null) {
                var version = ""
                try {
                    val systemPropertiesClass =
                        Class.forName("android.os.SystemProperties")
                    version =
                        systemPropertiesClass
                            .getDeclaredMethod("get", String::class.java)
                            .invoke(systemPropertiesClass, "hw_sc.build.platform.version") as String
                    if (TextUtils.isEmpty(version)) {
                        version = ""
                    }
                } catch (th2: Throwable) {
                    th2.printStackTrace()
                }
                CoroutineLauncher.harmonyVersion = version
            }
            hashMap["harmony_os_vc"] =
                CoroutineLauncher.harmonyVersion
        }
        val initConfig =
            ReportUtils.getInitConfig()
        // Each attribution field from the init config is added only when non-empty. An absent
        // value leaves out the key entirely rather than sending it empty.
        if (initConfig != null) {
            val cid = initConfig.cid
            if (!TextUtils.isEmpty(cid)) {
                hashMap["cid"] = cid
            }
            val adCpid = initConfig.adCpid
            if (!TextUtils.isEmpty(adCpid)) {
                hashMap["ad_cpid"] = adCpid
            }
            val adAid = initConfig.adAid
            if (!TextUtils.isEmpty(adAid)) {
                hashMap["ad_aid"] = adAid
            }
            val adCid = initConfig.adCid
            if (!TextUtils.isEmpty(adCid)) {
                hashMap["ad_cid"] = adCid
            }
        }
        val accessToken = null
        if (!TextUtils.isEmpty(accessToken)) {
            hashMap["accessToken"] = null
        }
        hashMap["root"] = RootUtils.isRooted()
        // vpn is true when the active network reports transport 4, which is
        // NetworkCapabilities.TRANSPORT_VPN. If there is no ConnectivityManager or no active
        // network, it stays false.
        var hasVpn = false
        val connectivityManager =
            AnalyticsConfig.context.getSystemService(ConnectivityManager::class.java)
        if (connectivityManager != null) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                if (activeNetwork != null) connectivityManager.getNetworkCapabilities(activeNetwork) else null
            if (networkCapabilities != null && networkCapabilities.hasTransport(4)) {
                hasVpn = true
            }
        }
        hashMap["vpn"] = hasVpn
        hashMap["vpn2"] = CommonUtils2.hasVpnInterface()
        // adb is true when the adb_enabled secure setting is non-zero. A missing setting counts as
        // 0.
        hashMap["adb"] =
            Settings.Secure.getInt(
                AnalyticsConfig.context.getContentResolver(),
                "adb_enabled",
                0,
            ) != 0
        val ctx = AnalyticsConfig.context
        // The flag is true when any accessibility service is enabled. It is stored in
        // CommonUtils3.cachedFlag, and later calls reuse the stored value while it is non-null.
        val hasAccessibility =
            CommonUtils3.cachedFlag ?: run {
                val hasEnabled =
                    !CommonUtils3.getEnabledAccessibilityServices(ctx.applicationContext as Application).isEmpty()
                CommonUtils3.cachedFlag = hasEnabled
                hasEnabled
            }
        hashMap["a11y"] = hasAccessibility
        val userId = null
        if (!TextUtils.isEmpty(userId)) {
            hashMap["userId"] = null
        }
        val jChannel =
            if (AnalyticsConfig.appConfig != null) {
                AnalyticsConfig.appConfig!!.channel
            } else {
                ""
            }
        // jchannel is left out, not sent empty, when appConfig is missing or its channel is empty.
        if (!TextUtils.isEmpty(jChannel)) {
            hashMap["jchannel"] = jChannel
        }
        // Only String values are passed through Uri.encode. Numbers and booleans are appended as
        // their text, and a null value appends the literal null. Keys are not encoded.
        for ((key, value) in hashMap.entries) {
            sb.append(key)
            sb.append("=")
            var encoded = value
            if (encoded is String) {
                encoded = Uri.encode(encoded)
            }
            sb.append(encoded)
            sb.append("&")
        }
        // The map always holds entries here, so the last character is a trailing & that this
        // removes: w=1080&h=2400& becomes w=1080&h=2400.
        sb.deleteCharAt(sb.length - 1)
        return sb.toString()
    }

    // ---- Extract parameter value from input string ----

    fun extractParamValue(paramString: String, paramName: String): String {
        try {
            // Matches name={value} at the start of the string or right after a semicolon, and
            // stops at the first closing brace. For a={1};b={x y} with name b the result is x y,
            // and b={} gives an empty string.
            val paramPattern = "(^|;)" + paramName + "=\\{([^}]*?)\\}"
            val matcher =
                Pattern.compile(paramPattern).matcher(paramString)
            if (matcher.find()) {
                return matcher.group(2)
            }
        } catch (th: Throwable) {
            ErrorReporter.report(
                th
            )
        }
        // A missing parameter gives ?, and so does any exception, after it is reported.
        return "?"
    }

    /**
     * Unlike buildUrlWithParams, every value is a String and nothing is URL-encoded. The locale
     * key is locale rather than local, the token is sent as both token and tk, and plat is a. It
     * adds no install, Harmony, attribution, root, VPN, adb or accessibility fields. It shares the
     * appCode and orderCode caches with the URL builder.
     */
    @JvmStatic
    fun buildRequestParams(context: Application): HashMap<String, String?> {
        val hashMap = HashMap<String, String?>()
        val displayMetrics = context.getResources().getDisplayMetrics()
        hashMap["w"] = displayMetrics.widthPixels.toString()
        hashMap["h"] = displayMetrics.heightPixels.toString()
        hashMap["model"] = Build.MODEL
        hashMap["manu"] = Build.MANUFACTURER
        hashMap["brand"] = Build.BRAND
        hashMap["sysv"] = Build.VERSION.SDK_INT.toString()
        hashMap["locale"] = Locale.getDefault().country
        hashMap["opcode"] =
            (AnalyticsConfig.getSettings() as NetworkMonitor2).opcode
        val telephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager?
        val networkType =
            if (telephonyManager != null && context.checkPermission(
                    "android.permission.READ_PHONE_STATE",
                    Process.myPid(),
                    Process.myUid(),
                ) == 0
            ) {
                telephonyManager.getDataNetworkType()
            } else {
                0
            }
        hashMap["net"] = networkType.toString()
        hashMap["sdkna"] = "4.1.2"
        hashMap["appv"] = CryptoHttpUtils.getVersionCode(context)
        hashMap["appvn"] = CryptoHttpUtils.getVersionName(context)
        hashMap["app"] = context.getPackageName()
        if (TextUtils.isEmpty(appCode)) {
            appCode =
                CryptoHttpUtils.decodeSafely(
                    CryptoHttpUtils.getAndroidId(AnalyticsConfig.context)
                )
        }
        hashMap["a_code"] = appCode
        val orderSource = AnalyticsConfig.orderSource
        val orderCodeValue = if (TextUtils.isEmpty(orderSource)) {
            ""
        } else {
            if (TextUtils.isEmpty(orderCode)) {
                orderCode =
                    CryptoHttpUtils.decodeSafely(orderSource)
            }
            orderCode
        }
        hashMap["o_code"] = orderCodeValue
        hashMap["token"] =
            if (AnalyticsConfig.appConfig != null) {
                AnalyticsConfig.appConfig!!.token
            } else {
                ""
            }
        hashMap["tk"] =
            if (AnalyticsConfig.appConfig != null) {
                AnalyticsConfig.appConfig!!.token
            } else {
                ""
            }
        hashMap["plat"] = "a"
        hashMap["channel"] = CoroutineLauncher.getChannel(context)
        hashMap["ts"] = System.currentTimeMillis().toString()
        val userId = null
        if (!TextUtils.isEmpty(userId)) {
            hashMap["userId"] = null
        }
        val jChannel =
            if (AnalyticsConfig.appConfig != null) {
                AnalyticsConfig.appConfig!!.channel
            } else {
                ""
            }
        if (!TextUtils.isEmpty(jChannel)) {
            hashMap["jchannel"] = jChannel
        }
        return hashMap
    }

    // ---- Preconditions ----

    fun checkArgument(message: String, expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException(message)
        }
    }

    fun checkNotNull(obj: Any?) {
        // Delegates with a fixed message, so a null argument throws NullPointerException.
        checkNotNullWithMessage(obj, "Argument must not be null")
    }

    fun checkNotNullWithMessage(obj: Any?, message: String) {
        if (obj == null) {
            throw NullPointerException(message)
        }
    }

    /**
     * True when a is the same object as b, or when b is any Map whose entry set equals a's, so a
     * HashMap and a TreeMap with the same pairs compare equal. Anything that is not a Map gives
     * false.
     */
    fun mapEquals(a: Map<*, *>, b: Any?): Boolean {
        if (a === b) {
            return true
        }
        if (b is Map<*, *>) {
            return a.entries == b.entries
        }
        return false
    }

    /**
     * Folds the high 32 bits into the low 32 the same way Long.hashCode does: 1L shl 32 gives 1,
     * and 5L gives 5.
     */
    fun hashLong(value: Long): Int {
        return (value xor (value ushr 32)).toInt()
    }

    /**
     * Treats time as epoch milliseconds in the device's default zone, so the same time can format
     * differently on devices in other zones. An invalid pattern makes DateTimeFormatter.ofPattern
     * throw IllegalArgumentException.
     */
    fun formatTimestamp(time: Long, pattern: String): String {
        val dateTime = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(time),
            ZoneId.systemDefault(),
        )
        val formatter = DateTimeFormatter.ofPattern(pattern)
        return dateTime.format(formatter)
    }

    fun mapToString(map: Map<*, *>): String {
        val mapSize = map.size
        ChatUtils.checkNonNegative(
            mapSize,
            "size",
        )
        // The initial capacity is eight characters per entry, capped at 2^30 so the Long product
        // fits an Int. For example, 3 entries reserve 24.
        val sb = StringBuilder(Math.min(mapSize.toLong() * 8L, 1073741824L).toInt())
        sb.append('{')
        var isFirst = true
        // Produces {k1=v1, k2=v2} in the map's own iteration order. An empty map gives {}.
        for ((key, value) in map.entries) {
            if (!isFirst) {
                sb.append(", ")
            }
            sb.append(key)
            sb.append('=').append(value)
            isFirst = false
        }
        sb.append('}')
        return sb.toString()
    }
}
