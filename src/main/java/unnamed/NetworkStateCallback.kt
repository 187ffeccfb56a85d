package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * Keeps NetworkState.connected current from network callbacks and signals NetworkState.events when
 * connectivity turns from unavailable to available.
 */
class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
        // Counts as connected only when the network offers internet and the system has validated
        // it.
        val connected = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val wasConnected = NetworkState.connected
        NetworkState.connected = connected
        // 网络从不可用变为可用时发出通知
        if (connected && !wasConnected) NetworkState.events.tryEmit(Unit)
    }

    override fun onLost(network: Network) {
        NetworkState.connected = false
    }
}
