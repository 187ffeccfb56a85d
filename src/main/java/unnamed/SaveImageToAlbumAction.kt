/*
 * Renders the edited image to a bitmap on the main dispatcher, then saves it on the IO dispatcher
 * as a .jpg file named by an MD5 hex of the current time, inside an album folder under the app's
 * external files. If the save task sets the shared success flag, the current media is pointed at
 * the new file through a FileProvider URI, and the activity finishes with RESULT_OK. A null bitmap
 * or an unsuccessful save leaves the activity open.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import com.media.picker.ui.EditImageMediaActivity
import java.io.File
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class SaveImageToAlbumAction(private val activity: EditImageMediaActivity) {
    suspend fun run() {
        val bitmap = withContext(AppDispatchers.main, BitmapRenderTask(activity, null)) as Bitmap?
            ?: return
        val success = Ref.BooleanRef()
        val albumFile = File(activity.getExternalFilesDir("home"), "album")
        if (!albumFile.exists()) {
            albumFile.mkdirs()
        }
        // file name is the MD5 hex of the current time
        val timestamp = System.currentTimeMillis().toString()
        val hash = try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(timestamp.toByteArray(Charsets.UTF_8))
            val buffer = StringBuffer()
            for (b in bytes) {
                // Masking with 0xff maps a negative byte to 0–255, so -1 becomes "ff", and a
                // one-digit result gets a leading zero, so each byte adds two characters.
                var hex = Integer.toHexString(b.toInt() and 0xff)
                if (hex.length < 2) {
                    hex = "0$hex"
                }
                buffer.append(hex)
            }
            buffer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        val imageFile = File(albumFile, "${
            StringUtils.appendAll(StringBuilder(), hash, ".jpg")
        }")
        withContext(AppDispatchers.io, BitmapSaveTask(imageFile, success, bitmap, null))
        if (success.element) {
            val uri: Uri = FileProvider.getUriForFile(
                activity, "${activity.packageName}.provider", imageFile
            )
            EditImageMediaActivity.currentMedia?.apply {
                this.uri = uri
                path = imageFile.absolutePath
            }
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
