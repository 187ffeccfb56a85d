package unnamed

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** Checks and local copies of the reference video the carry-video page takes from the gallery. */
object ReferenceVideoUtils {

    /** The container formats (file extensions) a reference video may have. */
    val supportedFormats = setOf("mp4", "mov")

    /** The format of the video at [uri] in lower case: from its MIME type, else from its name. */
    fun getFormat(context: Context, uri: Uri): String {
        val fromMime = context.contentResolver.getType(uri)?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        val extension = fromMime ?: uri.lastPathSegment?.substringAfterLast('.', "")
        return extension.orEmpty().lowercase(Locale.ROOT)
    }

    /** The size in bytes of the video at [uri]; 0 when it cannot be read. */
    fun getFileSize(context: Context, uri: Uri): Long {
        val fromQuery = runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst() && !cursor.isNull(0)) cursor.getLong(0) else null
            }
        }.getOrNull()
        return fromQuery ?: runCatching {
            context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length }
        }.getOrNull() ?: 0L
    }

    /**
     * Copies the video at [uri] into the app's carry folder (off the main thread) and returns the
     * copy's path, or null when it cannot be read or written.
     */
    suspend fun copyToLocal(context: Context, uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            val extension = getFormat(context, uri).ifBlank { "mp4" }
            val target = File(FileDirs.getSubDir(context, "home", "carry"), "reference_${System.currentTimeMillis()}.$extension")
            val input = context.contentResolver.openInputStream(uri) ?: return@runCatching null
            input.use { stream -> FileOutputStream(target).use { stream.copyTo(it) } }
            target.absolutePath
        }.getOrNull()
    }
}
