package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import java.io.InputStream

/**
 * The top-level media store helpers of MediaStoreHelper.kt reached through one name.
 */
object MediaStoreHelper {
    @JvmStatic
    fun findImageUri(context: FragmentActivity, fileName: String): Uri? = unnamed.findImageUri(context, fileName)

    @JvmStatic
    @JvmOverloads
    fun findMediaUri(
        context: FragmentActivity,
        fileName: String,
        mediaType: MediaType2,
        relativePath: String,
        maxQueryCount: Int = 100,
    ): Uri? = unnamed.findMediaUri(context, fileName, mediaType, relativePath, maxQueryCount)

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, displayName: String): Uri? = bitmap.saveBitmap(context, displayName)

    /** [relativePath] is the folder under Pictures; null means the app's default folder. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, context: Context, displayName: String, relativePath: String?): Uri? =
        if (relativePath == null) bitmap.saveBitmap(context, displayName) else bitmap.saveCompressedBitmap(context, displayName, relativePath)

    @JvmStatic
    fun saveCompressedBitmap(bitmap: Bitmap, context: Context, displayName: String): Uri? =
        bitmap.saveCompressedBitmap(context, displayName)

    @JvmStatic
    fun saveVideo(input: InputStream, activity: FragmentActivity, displayName: String): Uri? =
        input.saveVideo(activity, displayName)
}
