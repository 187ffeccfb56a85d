/*
 * Base class for opening an app's page in one particular market app. Subclasses give the market's
 * package, its minimum version code and how to build the URL. open checks the installed market's
 * version, builds the URL and starts an ACTION_VIEW intent limited to that market. It returns
 * false if any step fails.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

abstract class MarketUpgradeHelper : MarketLauncher2 {

    abstract fun getMarketPackage(): String

    abstract fun getMinVersionCode(): Long
    abstract fun buildMarketUrl(version: Long, pkgName: String): String?

    override fun open(activity: Activity, packageName: String): Boolean {
        val marketPackage = getMarketPackage()
        val versionCode = runCatching {
            // API 33 and later use the PackageInfoFlags overload; older versions use the int-flags
            // form.
            val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.packageManager
                    .getPackageInfo(marketPackage, PackageManager.PackageInfoFlags.of(0))
            } else {
                @Suppress("DEPRECATION")
                activity.packageManager.getPackageInfo(marketPackage, 0)
            }
            info.longVersionCode
        }.getOrDefault(-1L)
        if (versionCode < getMinVersionCode()) return false
        // A null URL means the subclass cannot serve this version or package, so nothing is
        // launched.
        val url = buildMarketUrl(versionCode, packageName) ?: return false
        // runCatching keeps a failed market launch from crashing the app
        val result = runCatching {
            val uri = Uri.parse(url)
            val pkg = getMarketPackage()
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.setPackage(pkg)
            // NEW_TASK is added so the intent can start a separate task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
            true
        }
        return result.getOrDefault(false)
    }
}
