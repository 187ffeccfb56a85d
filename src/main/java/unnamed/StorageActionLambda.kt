package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

// Kind 2 asks for confirmation first, then kind 1 opens the storage permission page.
internal class StorageActionLambda(
    private val observer: DefaultLifecycleObserver,
    private val flag: Boolean,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> (observer as ShareDialog).savePicture(flag)
            1 -> {
                try {
                    // Any exception while opening the permission page is swallowed, so a failure
                    // leaves the user on the same screen with no message.
                    XXPermissions.startPermissionActivity(
                        (observer as ShareDialog).fragment,
                        arrayOf("android.permission.MANAGE_EXTERNAL_STORAGE"),
                        NavigationPermissionListener(observer as ShareDialog, flag)
                    )
                } catch (_: Exception) {
                }
            }
            2 -> {
                val controller: BottomSheetDialogController = observer as ShareDialog
                ConfirmDialogs.showConfirmDialog(
                    controller.fragment.context, R.string.str_storage_save_pic_title,
                    R.string.str_storage_save_pic_info,
                    DismissPopupAction3, StorageActionLambda(controller, flag, 1)
                )
            }
            else -> {
                // Every kind other than 0, 1 and 2 expects an ImageDetailPageBase; any other
                // observer throws ClassCastException here.
                val page = observer as ImageDetailPageBase
                page.onBindAction(
                    DownloadWatermarkConfig(
                        flag,
                        page.getPromptOverride(flag)
                    )
                )
            }
        }
    }
}
