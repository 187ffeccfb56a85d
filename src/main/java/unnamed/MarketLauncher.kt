/*
 * Opens an app store listing for a package through one fixed store package, and is enabled only
 * when the device manufacturer's hash matches one of two values. `open` tries each market URI
 * template in order and stops at the first one that starts an activity.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

class MarketLauncher : MarketLauncher2 {
    private val urls = listOf(
        "market://comments?id=%s",
        "market://details?id=%s"
    )

    /**
     * Only these two makers (hash of Build.MANUFACTURER: Xiaomi, Redmi) enable this launcher.
     */
    override fun isAvailable(): Boolean {
        val vendorCode = Build.MANUFACTURER.hashCode()
        return vendorCode == -1675632421 || vendorCode == 78837197
    }

    override fun open(activity: Activity, packageName: String): Boolean {
        // A failure in format or startActivity becomes false, so `any` moves on to the next
        // template; an overall false means neither launched.
        return urls.any { template ->
            runCatching {
                val url = String.format(template, packageName)
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage("com.xiaomi.market").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                activity.startActivity(intent)
                true
            }.getOrDefault(false)
        }
    }
}
