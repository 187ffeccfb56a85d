/*
 * Loads the image named by name as a bitmap at its original size, saves it as a PNG, and on the
 * main thread hands the resulting Uri, or null, to SaveResultLambda. The blocking Glide get call
 * requires this to run off the main thread.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveBitmapLambda(
    private val activity: FragmentActivity,
    private val callback: LoadingDialog2,
    private val name: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Any failure while loading or saving becomes a null Uri, which is passed on rather than
        // thrown.
        val uri: Uri? = runCatching {
            val builder = Glide.with(activity).asBitmap()
            // Loads the image at its original size and blocks until it is ready.
            val b: Bitmap = ImageLoadUtils.load(builder, name).s()
                .override(Int.MIN_VALUE, Int.MIN_VALUE)
                .submit()
                .get()
            // The name comes from an MD5 of the source, so the same image always gets the same
            // file name.
            val filename = "AI_" + Md5Utils.md5(name) + ".png"
            MediaStoreHelper.saveBitmap(b, activity, filename)
        }.getOrNull()
        withContext(Dispatchers.Main, SaveResultLambda(activity, callback, uri, null))
    }
}
