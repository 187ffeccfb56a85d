package unnamed

import androidx.lifecycle.DefaultLifecycleObserver
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

// Moved out of StorageActionLambda: kinds 0 to 2 (the ShareDialog save path), which no file
// constructs (kind 1 only from kind 2); they need ShareDialog.savePicture and DismissPopupAction3,
// which no file holds. Kept here unchanged, out of the build.
// Kind 2 asks for confirmation first, then kind 1 opens the storage permission page.
internal object StorageActionLambdaUnwired {

    fun invoke(observer: DefaultLifecycleObserver, flag: Boolean, kind: Int) {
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
        }
    }
}
