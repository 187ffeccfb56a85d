package unnamed

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat

/**
 * 网络状态监控单例，记录创建时当前活动网络是否具备 INTERNET 能力。
 */
class NetworkMonitor {
    val connectivityManager: ConnectivityManager? =
        ContextCompat.getSystemService(AppGlobals.context, ConnectivityManager::class.java)

    /**
     * Read once at construction and never refreshed here; false when the service, the active
     * network or its capabilities are missing.
     */
    var isValidated: Boolean = connectivityManager?.let { cm ->
        cm.getNetworkCapabilities(cm.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    } ?: false

    val callback = NetworkStateCallback2(3, this)

    /** The SIM operator code (MCC+MNC, e.g. "46000") the report parameters send; empty without a SIM. */
    val opcode: String
        get() = ContextCompat.getSystemService(AppGlobals.context, TelephonyManager::class.java)?.simOperator.orEmpty()

    /** Home chat switches read when ChatHomeViewModel starts: session sync with the server, streamed replies. */
    fun isSessionSyncEnabled(): Boolean = KvStore.getInstance().getBoolean("key_session_sync_enabled", true)

    fun isStreamEnabled(): Boolean = KvStore.getInstance().getBoolean("key_stream_enabled", true)

    companion object {
        // Synchronized lazy, so only one monitor is ever built across threads.
        val instance: Lazy<NetworkMonitor> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NetworkMonitor()
        }

        @JvmStatic
        fun getInstance(): NetworkMonitor = instance.value
    }
}
