/*
 * A device-specific app market entry: it is available only when the manufacturer name's hash
 * matches a constant, and open reports whether the app-detail intent for a package started.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Build

class HuaweiMarketLauncher : MarketLauncher2 {
    // Only available on devices whose maker matches this market
    override fun isAvailable(): Boolean = Build.MANUFACTURER.hashCode() == 2141820391

    override fun open(activity: Activity, packageName: String): Boolean {
        // runCatching turns a failed start, such as no activity handling the action, into a false
        // result instead of a crash.
        return runCatching {
            activity.startActivity(Intent("com.huawei.appmarket.intent.action.AppDetail").apply {
                setPackage("com.huawei.appmarket")
                putExtra("APP_PACKAGENAME", packageName)
            })
        }.isSuccess
    }
}
