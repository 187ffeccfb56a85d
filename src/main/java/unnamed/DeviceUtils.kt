package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network

/** Tracks the default network for the report SDK. */
object DeviceUtils {
    /** True while a default network is available. */
    @Volatile
    var isNetworkAvailable = true

    class NetworkMonitor(
        val connectivityManager: ConnectivityManager?,
        val networkCallback: ConnectivityManager.NetworkCallback?
    )

    /** The ConnectivityManager of [RequestParams.application] and a callback that keeps [isNetworkAvailable]. */
    fun networkMonitor(): NetworkMonitor {
        val manager = RequestParams.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                isNetworkAvailable = true
            }

            override fun onLost(network: Network) {
                isNetworkAvailable = false
            }
        }
        return NetworkMonitor(manager, callback)
    }
}
