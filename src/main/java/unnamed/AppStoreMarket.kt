package unnamed

import android.os.Build

class AppStoreMarket : MarketUpgradeHelper() {
    override fun getMarketPackage() = "com.bbk.appstore"
    override fun getMinVersionCode() = 5020L

    override fun buildMarketUrl(appId: Long, packageName: String): String {
        // The details page is found by package name.
        return "market://details?id=$packageName&th_name=need_comment"
    }

    // Only available on devices whose maker matches this market
    override fun isAvailable() = Build.MANUFACTURER.hashCode() == 3620012
}
