package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.google.gson.Gson
import com.solrodor.kmzs.bean.HomePreChildObj
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/**
 * Small shared helpers: coroutine jobs, dispatchers and locks, int encoding, stored counters and
 * the system notification settings page.
 */
object DispatcherProvider {
    fun io(): CoroutineDispatcher = Dispatchers.IO

    fun newJob(): Job = SupervisorJob()

    fun create(): Job = SupervisorJob()

    fun contextElement(): Job = SupervisorJob()

    fun newMutex(): Mutex = Mutex()

    /** [value] as four bytes, most significant first. */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray = byteArrayOf(
        (value ushr 24).toByte(),
        (value ushr 16).toByte(),
        (value ushr 8).toByte(),
        value.toByte(),
    )

    /**
     * The counters stored as JSON under [key] in the app's settings (group -> item -> count), or
     * null when none are stored or they cannot be read.
     */
    @JvmStatic
    fun getCounterMap(key: String): Map<String, Map<String, Int>>? {
        val json = KvStore.getInstance().getString(key, null)
        if (json.isNullOrBlank()) return null
        return try {
            Gson().fromJson(json, object : TypeToken<Map<String, Map<String, Int>>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /** Opens the system page where the user turns this app's notifications on or off. */
    @JvmStatic
    fun openNotificationSettings(activity: Activity) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }

    /** The claw ("lobster") entry: a native function whose sub type is claw or open_claw. */
    @JvmStatic
    fun isLobsterFunction(function: HomePreChildObj): Boolean =
        function.functionType == HomePreChildObj.NATIVE &&
            (function.targetSubType == HomePreChildObj.NATIVE_CLAW || function.targetSubType == HomePreChildObj.NATIVE_OPEN_CLAW)
}
