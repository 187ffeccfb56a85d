/*
 * Writes the picUrl string itself as a plain text file in Downloads on an IO thread; nothing is
 * fetched. Back on the caller's context it hides the loading dialog, then either shows a failure
 * message or shares the saved file's Uri.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SavePicLambda(
    val page: MermaidDetailFragment,
    val picUrl: String,
    val context: Context,
    val fileName: String
) {
    suspend operator fun invoke(): Unit {
        val downPic: Uri? = withContext(Dispatchers.IO) {
            copyMermaidToAlbum(
                picUrl,
                context,
                fileName
            )
        }
        // The dialog is dismissed in both outcomes, before the result is checked.
        page.dismissLoadingDialog()
        if (null == downPic) {
            showResource(R.string.str_down_pic_fail)
        } else {
            AndroidUtils.shareUri(page.getHostActivity(), downPic, "text/plain")
        }
    }
}

/**
 * Writes [text] as [fileName] into the public Downloads folder; null when the write fails.
 */
internal fun copyMermaidToAlbum(text: String, context: Context, fileName: String): Uri? = runCatching {
    // From Android Q on the file is inserted through MediaStore under Downloads; older versions
    // write straight into the public Downloads directory.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, "text/plain")
            put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        // A null insert or stream throws here, and runCatching turns that into a null result.
        val uri = context.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)!!
        context.contentResolver.openOutputStream(uri)!!.use { it.write(text.toByteArray()) }
        uri
    } else {
        @Suppress("DEPRECATION")
        val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val file = File(dir, fileName).apply { writeText(text) }
        Uri.fromFile(file)
    }
}.getOrNull()
