package unnamed

import android.app.Activity

object SettingsNavigator {
    fun openSettings(activity: Activity) {
        // Does nothing once the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return

        val pkg = activity.packageName

        // Only the first available handler gets a try before falling back.
        val handler = DefaultHandlers.defaults.firstOrNull { it.isAvailable() }
        if (handler != null && handler.open(activity, pkg)) return

        // Runs when no handler is available or open returns false.
        MarketAppOpener().openInMarket(activity, pkg)
    }
}
