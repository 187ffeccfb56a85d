package unnamed

class AppStoreMarket : MarketUpgradeHelper() {
    override val marketPackage: String
        get() = "com.bbk.appstore"
    override val minVersionCode: Long
        get() = 5020L

    override fun buildMarketUrl(appId: Long, packageName: String): String {
        // The details page is found by package name.
        return "market://details?id=$packageName&th_name=need_comment"
    }

    // Only available in the build whose flavor id matches this market
    override val isAvailable: Boolean
        get() = BuildInfo.flavorId == 3620012
}
