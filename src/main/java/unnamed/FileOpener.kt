package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.solrodor.kmzs.R
import java.io.File

/** Opens local files in an app that views their type; a file no app takes shows a toast. */
object FileOpener {
    /** [pathOrUri] is a file path, a file:// uri or a content:// uri; a blank one does nothing. */
    fun open(context: Context, pathOrUri: String?) {
        if (pathOrUri.isNullOrBlank()) return
        if (pathOrUri.startsWith("content://")) {
            val uri = Uri.parse(pathOrUri)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, context.contentResolver.getType(uri) ?: "*/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                ToastUtils2.showResource(R.string.str_claw_file_open_failed)
            }
            return
        }
        val path = if (pathOrUri.startsWith("file://")) Uri.parse(pathOrUri).path.orEmpty() else pathOrUri
        open(context, File(path))
    }

    fun open(context: Context, file: File) {
        if (!file.exists() || !ClipboardHelper2.openFile(context, file)) {
            ToastUtils2.showResource(R.string.str_claw_file_open_failed)
        }
    }
}
