package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import java.io.File

/**
 * Hands a text or a downloaded file on to other apps: the clipboard, or a viewer chosen by the
 * file's type.
 */
object ClipboardHelper2 {
    /** Copies [text]; false when the clipboard cannot be reached. */
    @JvmStatic
    fun copy(context: Context, text: CharSequence?): Boolean = try {
        ClipboardHelper.copyText(context, text)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Opens [file] in an app that views its type, through the app's FileProvider; false when no
     * app takes it.
     */
    @JvmStatic
    fun openFile(context: Context, file: File): Boolean {
        val ext = file.extension.lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(FileDirs.getUriForFile(context, file), mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
