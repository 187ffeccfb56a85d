/*
 * Writes an AIGC marker into an image's EXIF UserComment and then shares the image. The marker is
 * built from the last path segment of str, serialized to JSON and written through a read-write
 * file descriptor from the content resolver. Missing input, an exception while writing, or a
 * failed share ends in a failure toast, unless the current user is banned, in which case it
 * returns silently.
 */
package unnamed

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.AigcBean
import com.talmevan.kitcommon.log.LogHelper

internal suspend fun SaveImageMetadataTask(
    context: Context,
    uri: Uri?,
    str: String?
) {
    val saved: Boolean
    // A null uri or a null or blank str counts as a failure before any I/O.
    if (uri == null || str == null || str.isBlank()) {
        val appUserInfo = UserSessionManager.getUserInfo()
        if (appUserInfo != null && appUserInfo.isBanned()) {
            return
        } else {
            ToastUtils2.showResource(R.string.str_image_generate_fail)
            return
        }
    }
    saved = try {
        // Only the part after the last slash is used; for example, a/b/c.png gives c.png, and a
        // string with no slash is used whole.
        val json = PayHelper.toJson(AigcBean.createAigcBean(str.substringAfterLast("/")))
        LogHelper.e("ShareImgManager", "json:" + json)
        val openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rw")
        // A null descriptor skips the write but still counts as saved, so sharing is still
        // attempted.
        if (openFileDescriptor != null) {
            // use closes the descriptor even if saveAttributes throws.
            openFileDescriptor.use {
                val exifInterface = ExifInterface(it.fileDescriptor)
                exifInterface.setAttribute("UserComment", json)
                exifInterface.saveAttributes()
            }
        }
        true
    } catch (e: Exception) {
        false
    }
    if (saved) {
        try {
            AndroidUtils.shareImage(uri, context)
            return
        } catch (e: Exception) {
        }
    }
    val appUserInfo = UserSessionManager.getUserInfo()
    if (appUserInfo != null && appUserInfo.isBanned()) {
        return
    } else {
        ToastUtils2.showResource(R.string.str_image_generate_fail)
        return
    }
}
