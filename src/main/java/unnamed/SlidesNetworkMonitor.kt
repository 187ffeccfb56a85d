package unnamed

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The slides chat's network monitor: ChatSender registers [callback] as the default network
 * callback while the chat is observed, and [availability] emits each change of availability.
 */
object SlidesNetworkMonitor {
    val connectivityManager: ConnectivityManager?
        get() = ContextCompat.getSystemService(AppGlobals.context, ConnectivityManager::class.java)

    /** True while [callback] is registered. */
    @Volatile
    var registered = false

    /** The availability last seen; only a change from it is emitted. */
    @Volatile
    var lastAvailable = true

    private val changes = MutableSharedFlow<Boolean>(extraBufferCapacity = 8)
    val availability: SharedFlow<Boolean> = changes

    val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = update(true)

        override fun onLost(network: Network) = update(false)
    }

    private fun update(available: Boolean) {
        if (available == lastAvailable) return
        lastAvailable = available
        changes.tryEmit(available)
    }

    /** Whether the active network has internet capability now. */
    fun isAvailable(): Boolean {
        val manager = connectivityManager ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
