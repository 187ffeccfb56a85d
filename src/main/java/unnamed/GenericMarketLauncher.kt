package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build

/**
 * The market of the OPPO family of devices (OPPO, OnePlus, realme), opened at this app's details
 * page.
 */
class GenericMarketLauncher : MarketLauncher2 {
    override fun isAvailable(): Boolean =
        listOf("OPPO", "OnePlus", "realme").any { Build.MANUFACTURER.equals(it, ignoreCase = true) }

    override fun open(activity: Activity, packageName: String): Boolean {
        // A missing market app makes startActivity throw, which is reported as false.
        return runCatching {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.setPackage("com.heytap.market")
            activity.startActivity(intent)
        }.isSuccess
    }
}
