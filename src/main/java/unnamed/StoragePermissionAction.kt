/*
 * Gets storage access for a MermaidDetailFragment. Kind 0 opens the MANAGE_EXTERNAL_STORAGE page
 * through XXPermissions, with onComplete wrapped in a PermissionPageCallback. Other kinds first
 * show an explanation dialog whose confirm action is a new kind-0 instance.
 */
package unnamed

import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

class StoragePermissionAction(
    private val fragment: MermaidDetailFragment,
    private val onComplete: () -> Unit,
    private val dialogKind: Int = 0
) : () -> Unit {
    override fun invoke() {
        if (this.dialogKind == 0) {
            try {
                XXPermissions.startPermissionActivity(
                    fragment.hostActivity(),
                    arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                    PermissionPageCallback(5, onComplete)
                )
                // The return stops kind 0 from going on to the dialog.
                return
            } catch (e: Exception) {
                // If opening the page throws, onComplete is not called.
                return
            }
        }

        // Explain the permission first; confirming opens the permission page
        ConfirmDialogs.showConfirmDialog(
            fragment.hostActivity(),
            R.string.str_storage_save_pic_title,
            R.string.str_storage_save_pic_info,
            { PermissionRequester.popupWindow?.dismiss() },
            StoragePermissionAction(fragment, onComplete, 0)
        )
    }
}
