/*
 * Opens the market details page for a package, returning true once startActivity returns and false
 * if anything throws.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Attempts to open the target package's page in the app market.
 */
class MarketAppOpener {
    fun supportsMarket(): Boolean = true
    
    fun openInMarket(activity: Activity, packageName: String): Boolean {
        return try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
