package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Runs a float window action once the overlay permission is granted: directly when it is, else
 * after the user returns from the system settings page (the caller runs [pendingAction] on resume).
 */
object FloatPermissionHelper {

    /** The action waiting for the overlay permission. */
    var pendingAction: (() -> Unit)? = null

    @JvmStatic
    fun runWithPermission(activity: Activity, action: () -> Unit) {
        if (Settings.canDrawOverlays(activity)) {
            pendingAction = null
            action()
            return
        }
        // The action runs on return only if the permission was granted meanwhile.
        pendingAction = { if (Settings.canDrawOverlays(activity)) action() }
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivity(intent)
    }
}
