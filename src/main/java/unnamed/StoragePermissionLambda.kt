/*
 * Runs a storage permission step chosen by grantFlag. Flag 1 and any value outside 0 to 2 show an
 * explanation dialog whose action builds a new instance with flag 0 for images or 2 for videos.
 * Flags 0 and 2 open the system permission page for READ_MEDIA_IMAGES or READ_MEDIA_VIDEO.
 * authorizedCall is handed to PermissionPageCallback with code 0 for images and 1 for videos.
 */
package unnamed

import android.os.Build
import com.hjq.permissions.XXPermissions
import com.solrodor.kmzs.R

internal class StoragePermissionLambda(private val presenter: CarryVideoProductPresenter, private val authorizedCall: () -> Unit, private val grantFlag: Int) : () -> Unit {
    override fun invoke() {
        when(grantFlag) {
            0 -> {
                try {
                    val regionalPermissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        regionalPermissions.toList()
                    }
                    // requireActivity needs the fragment to be attached to an activity at the
                    // moment this lambda runs.
                    XXPermissions.startPermissionActivity(
                        presenter.fragment.requireActivity(),
                        regionalPermissions, PermissionPageCallback(0, authorizedCall))
                } catch (e: Exception) {
                }
            }
            // The image dialog passes PopupDismisser.imageDismiss, while the video dialog in the
            // else branch passes videoDismiss.
            1 -> {
                // explain the storage permission first, then open the permission page for images
                ConfirmDialogs.showConfirmDialog(
                    presenter.fragment.requireContext(),
                    R.string.str_storage_perm_title,
                    R.string.str_storage_perm_info,
                    PopupDismisser.imageDismiss,
                    StoragePermissionLambda(presenter, authorizedCall, 0)
                )
            }
            2 -> {
                try {
                    val regionalPermissions = arrayOf("android.permission.READ_MEDIA_VIDEO")
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        regionalPermissions.toList()
                    }
                    // Same as flag 0 but for READ_MEDIA_VIDEO, with PermissionPageCallback code 1.
                    XXPermissions.startPermissionActivity(
                        presenter.fragment.requireActivity(),
                        regionalPermissions, PermissionPageCallback(1, authorizedCall))
                } catch (e: Exception) {
                }
            }
            else -> {
                // explain the storage permission first, then open the permission page for videos
                ConfirmDialogs.showConfirmDialog(
                    presenter.fragment.requireContext(),
                    R.string.str_storage_perm_title,
                    R.string.str_storage_perm_info,
                    PopupDismisser.videoDismiss,
                    StoragePermissionLambda(presenter, authorizedCall, 2)
                )
            }
        }
    }
}
