package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import java.util.concurrent.Callable

/** Reads one device value from [context]: kind 0 the Wi-Fi connection info, 2 the active network info, 3 the OAID. */
class ContextTask(private val context: Context?, private val kind: Int) : Callable<Any?> {
    @Suppress("DEPRECATION")
    override fun call(): Any? {
        val context = context ?: return null
        return when (kind) {
            0 -> (context.getSystemService(Context.WIFI_SERVICE) as WifiManager?)?.connectionInfo
            2 -> (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)?.activeNetworkInfo
            else -> OaidChannelSelector.oaid ?: CryptoHttpUtils.getPreferences(context).getString("oaid", null)
        }
    }
}
