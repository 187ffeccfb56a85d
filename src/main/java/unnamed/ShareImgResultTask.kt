package unnamed

import android.content.Context
import android.net.Uri
import com.solrodor.kmzs.R

/**
 * Hands the multi-model share image on once it is saved: the system share sheet for [uri], else
 * the failure toast. Without a share link (a banned account gets none) no toast shows for a ban.
 */
class ShareImgResultTask(
    private val context: Context,
    private val uri: Uri?,
    private val shareUrl: String?,
) {
    operator fun invoke() {
        if (shareUrl.isNullOrBlank() && UserSessionManager.getUserInfo()?.isBanned() == true) return
        if (uri != null) {
            AndroidUtils.shareImage(uri, context)
        } else {
            ToastUtils2.showResource(R.string.str_image_generate_fail)
        }
    }
}
