package unnamed

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope

/**
 * Copies the picked image (from [uri], or from the file at [path] when no uri is given) into the
 * home/carry folder and returns the new file's absolute path, or null if nothing could be copied.
 */
fun copyToCacheCoroutine(
    context: Context,
    uri: Uri?,
    path: String
): suspend CoroutineScope.() -> String? = {
    runCatching {
        // Any exception during the copy ends in null through runCatching instead of propagating.
        val dir = FileDirs.getSubDir(context, "home", "carry")
        val extension = FileDirs.getFileExtension(path)
        // A path without an extension is saved as jpg.
        val suffix = if (extension.isBlank()) "jpg" else extension
        // Hashing the path with the current time gives a fresh name per call, so copying one image
        // twice does not overwrite the earlier copy.
        val fileName = FileNameUtils.md5(path + System.currentTimeMillis()) + "." + suffix
        val file = File(dir, fileName)
        // openInputStream can return null; then nothing is written and the length check returns
        // null.
        val input = if (uri != null) {
            context.contentResolver.openInputStream(uri)
        } else {
            FileInputStream(File(path))
        }
        input?.use { stream ->
            FileOutputStream(file).use { output ->
                stream.copyTo(output)
            }
        }
        // A zero-length result counts as a failed copy.
        if (file.length() > 0L) file.absolutePath else null
    }.getOrNull()
}
