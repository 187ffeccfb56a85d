package unnamed

import android.content.Context
import android.util.Log
import com.bytedance.applog.AppLog
import java.util.UUID
import java.util.function.Supplier

/** The report SDK's state, under the name its AppLog/BDConvert start-up reads it by. */
typealias AppLogHelper = AnalyticsConfig

/** The AppLog SDK the conversions are tied to (the SDK keeps its state in its class). */
fun AnalyticsConfig.getAppLog(): Any = AppLog::class.java

/** The AppLog device id; the local AppLog registers no device, so there is none. */
val AnalyticsConfig.deviceId: String?
    get() = null

/** Log lines of the report SDK (tag "XHReportSdk"), written as AppLogLoader writes them. */
object SdkLogger {
    fun warn(where: String, msg: String) = logDebugAll(where, msg)

    fun info(msg: String) {
        Log.d("XHReportSdk", msg)
    }
}

/** Hands a fixed id to the conversion SDK; kind 1 is the device id, 2 the install id. */
class StringSupplier(private val value: String?, val kind: Int) : Supplier<String> {
    override fun get(): String = value.orEmpty()
}

object DeviceInfoUtils {
    /**
     * The id of this installation: made once (a random UUID) and kept in the report prefs, so it
     * stays the same until the app data is cleared.
     */
    fun getInstallId(context: Context?): String {
        val prefs = ReportUtils.getReportPrefs()
        prefs.getString("key_install_id", null)?.let { return it }
        val id = UUID.randomUUID().toString()
        prefs.edit().putString("key_install_id", id).apply()
        return id
    }
}
