package unnamed

import android.app.Activity
import android.app.Dialog
import android.view.View

/**
 * Confirm button of a permission explanation dialog ([kind] 3: the overlay permission): the dialog
 * closes and the action runs once the permission is granted (the settings page opens first when it
 * is missing).
 */
class PermissionConfirmListener(
    private val dialog: Dialog,
    private val activity: Activity,
    private val kind: Int,
    private val action: () -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        FloatPermissionHelper.runWithPermission(activity, action)
    }
}
