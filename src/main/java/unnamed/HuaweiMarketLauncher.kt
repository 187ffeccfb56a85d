package unnamed

import android.app.Activity
import android.content.Intent

class HuaweiMarketLauncher : MarketLauncher2 {
    // Only available in the build whose flavor id matches this market
    override fun isAvailable(): Boolean = BuildInfo.flavorId == 2141820391

    override fun openMarket(activity: Activity, packageName: String): Boolean {
        // runCatching turns a failed launch, such as no matching store activity, into false
        // instead of a crash.
        return runCatching {
            activity.startActivity(Intent("com.huawei.appmarket.intent.action.AppDetail").apply {
                // Only the named store app may handle this intent.
                setPackage("com.huawei.appmarket")
                putExtra("APP_PACKAGENAME", packageName)
            })
        }.isSuccess
    }
}
