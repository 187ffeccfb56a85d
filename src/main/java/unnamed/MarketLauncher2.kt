package unnamed

import android.app.Activity

/**
 * One app market that can show this app's page; [SettingsNavigator] tries the first available one.
 */
interface MarketLauncher2 {
    fun isAvailable(): Boolean

    /** Opens the market page of [packageName]; false when the market could not be opened. */
    fun open(activity: Activity, packageName: String): Boolean
}
