/*
 * Shows a confirm dialog for the activity with the given request code and flags, passing a shared
 * dismiss action and a confirm action built around the callback.
 */
package unnamed

import androidx.fragment.app.FragmentActivity

class FragmentDialogLauncher(val activity: FragmentActivity, val requestCode: Int, val flags: Int, val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        val dismissAction = PopupDismissAction3.INSTANCE
        val onConfirm = callback
        val host = activity
        val confirmAction = ActionLambda3(1, host, onConfirm)
        ConfirmDialogs.showConfirmDialog(host, requestCode, flags, dismissAction, confirmAction)
    }
}
