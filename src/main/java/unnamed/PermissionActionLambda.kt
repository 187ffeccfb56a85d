/*
 * Runs one of five actions for a TalentRealNameFragment, chosen by the integer given at
 * construction: a loading dialog, opening the album, a media permission request, a storage confirm
 * dialog, or cancelling the tracker and resetting the photo. Confirming in case 3 builds a new
 * instance with arg 2, which leads into the permission request.
 */
package unnamed

import com.solrodor.kmzs.R

class PermissionActionLambda(
    private val host: TalentRealNameFragment,
    private val arg: Int,
) : Function0<Any?> {

    override fun invoke(): Any? = when (arg) {
        0 -> createStageDialog(host)
        1 -> {
            host.openAlbum()
        }
        2 -> {
            try {
                var permissions = arrayOf("android.permission.READ_MEDIA_IMAGES")
                // Only above API 33 (TIRAMISU) is partial-selection access added, so on 33 itself
                // only READ_MEDIA_IMAGES is requested.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.TIRAMISU) {
                    permissions = permissions.plus("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")
                }
                com.hjq.permissions.XXPermissions.startPermissionActivity(
                    host.requireHostActivity(),
                    permissions,
                    DispatchingCallback(28, host),
                )
            } catch (e: Exception) { }
        }
        3 -> {
            // Asks for storage permission; confirming opens the permission screen.
            ConfirmDialogs.showConfirmDialog(
                host.requireHostActivity(),
                R.string.str_storage_perm_title,
                R.string.str_storage_perm_info,
                { PopupLambda.dismissPopup() },
                { PermissionActionLambda(host, 2)() },
            )
        }
        else -> {
            // With no tracker, cancelling is skipped but the photo is still reset.
            host.tracker?.cancel()
            host.resetPhoto()
        }
    }

    private fun createStageDialog(host: TalentRealNameFragment): Any? =
        try { LoadingDialog(host.requireHostActivity()).apply { setMessage("") } } catch (e: Exception) { null }
}
