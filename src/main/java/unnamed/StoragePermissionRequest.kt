/*
 * A two-step storage permission flow. Any branch other than 0 shows a confirm dialog. The dialog's
 * action is a new instance with branch 0, which opens the permission page for
 * MANAGE_EXTERNAL_STORAGE. onGranted is passed into that page's callback.
 */
package unnamed

import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

class StoragePermissionRequest : () -> Unit {
    private val branch: Int
    private val host: ImageDetailPageBase
    private val onGranted: () -> Unit

    constructor(host: ImageDetailPageBase, onGranted: () -> Unit, opt: Int) {
        this.branch = opt
        this.host = host
        this.onGranted = onGranted
    }

    override fun invoke() {
        when (branch) {
            0 -> {
                // 打开权限设置页
                try {
                    // Any exception from opening the page is ignored, and this path then does
                    // nothing further.
                    XXPermissions.startPermissionActivity(
                        host.requireActivity(),
                        arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                        PermissionPageCallback(3, onGranted)
                    )
                } catch (e: Exception) {
                }
            }

            else -> {
                // The dialog is passed a new branch-0 instance, so the permission page opens only
                // after the dialog's action runs.
                ConfirmDialogs.showConfirmDialog(
                    host.requireActivity(),
                    R.string.str_storage_save_pic_title,
                    R.string.str_storage_save_pic_info,
                    DismissPopupAction4,
                    StoragePermissionRequest(host, onGranted, 0)
                )
            }
        }
    }

}
