/*
 * A two-step storage permission flow for the template dialog. A nonzero kind shows a confirm
 * dialog whose confirm action is a new requester with kind 0. That requester opens XXPermissions'
 * permission page for the media image permissions and reports back through a DispatchingCallback
 * that holds the same dialog.
 */
package unnamed

import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.aippt.dialog.AiPptCreateTemplateDialog

/** kind 为 0 时打开权限设置页，否则先弹出存储权限说明框。 */
public class StoragePermissionRequester(
    val activity: FragmentActivity,
    val dialog: AiPptCreateTemplateDialog,
    val kind: Int
) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> {
                try {
                    var permissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                    // Above API level 33 the array passes through plus(READ_MEDIA_VISUAL_USER_SELECTED) before the page is
                    // opened.
                    if (Build.VERSION.SDK_INT > 33) {
                        // plus returns a new array, which is why the result is assigned back. On
                        // API 34 and up two permissions are passed; on 33 and below only
                        // READ_MEDIA_IMAGES is passed.
                        permissions = permissions.plus("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                    }
                    // An exception thrown while opening the page is caught and ignored, so invoke
                    // still returns normally.
                    XXPermissions.startPermissionActivity(
                        this.activity,
                        permissions,
                        DispatchingCallback(23, this.dialog)
                    )
                } catch (e: Exception) {
                }
                return
            }
            else -> {
                // Cancel goes to DismissPopupLambda2.onCancel. Confirm runs a kind-0 requester
                // with the same activity and dialog.
                ConfirmDialogs.showConfirmDialog(
                    this.activity,
                    R.string.str_storage_perm_title,
                    R.string.str_storage_perm_info,
                    DismissPopupLambda2.onCancel,
                    StoragePermissionRequester(this.activity, this.dialog, 0)
                )
                return
            }
        }
    }

}
