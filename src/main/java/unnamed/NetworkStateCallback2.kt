/*
 * Network callback that mirrors availability into one of four holders chosen by kind: 0 sets
 * NetworkFlagHolder.hasInternet, 1 posts a Wi-Fi flag to WifiStateBus through the main handler, 2
 * sets NetworkStateHolder.flag, and any other value sets NetworkMonitor.isValidated. onAvailable
 * writes true and onLost writes false. target must have the type its kind expects, or the cast
 * throws.
 */
package unnamed

import android.net.ConnectivityManager
import android.net.Network

class NetworkStateCallback2(val kind: Int, val target: Any) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        if (kind == 0) {
            super.onAvailable(network)
            (target as NetworkFlagHolder).hasInternet = true
        } else if (kind == 1) {
            MainHandlerHolder.mainHandler.post {
                WifiStateBus.getInstance().setWifi(true)
            }
        } else if (kind == 2) {
            super.onAvailable(network)
            (target as NetworkStateHolder).flag = true
        } else {
            super.onAvailable(network)
            (target as NetworkMonitor).isValidated = true
        }
    }

    override fun onLost(network: Network) {
        if (kind == 0) {
            super.onLost(network)
            (target as NetworkFlagHolder).hasInternet = false
        } else if (kind == 1) {
            MainHandlerHolder.mainHandler.post {
                WifiStateBus.getInstance().setWifi(false)
            }
        } else if (kind == 2) {
            super.onLost(network)
            (target as NetworkStateHolder).flag = false
        } else {
            super.onLost(network)
            (target as NetworkMonitor).isValidated = false
        }
    }
}
