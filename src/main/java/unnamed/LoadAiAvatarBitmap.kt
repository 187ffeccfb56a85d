/*
 * Looks for a stored image whose name is built from an MD5 of the key, downloads and saves one if
 * none is found, then passes the resulting Uri to the callback on the main thread.
 */
package unnamed

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadAiAvatarBitmap(
    private val activity: FragmentActivity,
    private val callback: LoadingDialog2,
    private val key: String,
) {
    suspend fun run() {
        // The name depends only on the key, so a later call with the same key finds the saved
        // image.
        val fileName = "AI_${Md5Utils.md5(key)}.png"
        var uri: Uri? = MediaStoreHelper.findImageUri(activity, fileName)
        if (uri == null) {
            // Any load or save failure leaves uri null, and that null is still passed to the
            // callback.
            uri = runCatching {
                // submit().get() blocks the current thread until the bitmap is ready, and override
                // with SIZE_ORIGINAL keeps the source's full size.
                val bitmap = Glide.with(activity)
                    .asBitmap()
                    .load(key)
                    .s()
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .submit()
                    .get()
                MediaStoreHelper.saveBitmap(bitmap!!, activity, fileName)
            }.getOrNull()
        }
        withContext(Dispatchers.Main) {
            callback.onSuccess(activity, uri)
        }
    }
}
