/*
 * Runs initialization first, then hands the title, message, cancelable flag and confirm callback
 * to PremiumGate unless the activity is finishing or destroyed.
 */
package unnamed

import android.app.Activity

class ActivityDialogLauncher(
    private val activity: Activity,
    private val title: String,
    private val message: String,
    private val cancelable: Boolean,
    private val onConfirm: () -> Unit
) {

    suspend operator fun invoke() {
        SettingsInitializer.instance.initialize()
        // Checked after initialization, so an activity that closed meanwhile never reaches the
        // gate.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        PremiumGate.guardPremiumFeature(
            activity = activity,
            title = title,
            message = message,
            cancelable = cancelable,
            onConfirm = onConfirm
        )
    }
}
