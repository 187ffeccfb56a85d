/*
 * Supplies an app-store upgrade helper with its device check, store package and store link. The
 * link depends on the store's version code: 160036301 or above yields a comment link, while
 * 160036300 yields a details link.
 */
package unnamed

import android.os.Build

/**
 * 荣耀应用商店升级帮助类
 */
class HonorMarketStore : MarketUpgradeHelper() {

    /**
     * 设备厂商名的 hashCode 为 68924490 时判定为荣耀渠道
     */
    override fun isAvailable() = Build.MANUFACTURER.hashCode() == 68924490

    override fun getMarketPackage() = "com.hihonor.appmarket"

    override fun getMinVersionCode() = 0L

    override fun buildMarketUrl(versionCode: Long, packageName: String): String {
        // 版本码不低于 160036301 时使用 market://comment，否则使用 market://details
        return if (versionCode >= 160036301L) {
            "market://comment?id=$packageName"
        } else {
            "market://details?id=$packageName"
        }
    }
}
