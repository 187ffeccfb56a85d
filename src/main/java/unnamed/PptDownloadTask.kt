/*
 * Downloads an exported presentation over HTTP and saves it under a cleaned file name. It saves to
 * MediaStore on Android 10 and later, and to legacy storage before that. Failures come back as
 * DownloadFailure values, and success returns whatever the save call returns.
 */
package unnamed

import android.content.Context
import android.os.Build
import kotlinx.coroutines.CoroutineScope
import okhttp3.Request
import java.io.InputStream

class PptDownloadTask(
    private val context: Context,
    private val format: DownloadFormat,
    private val progress: DownloadProgressListener,
    private val url: String,
    private val fileName: String,
) : suspend (CoroutineScope) -> Any {
    override suspend fun invoke(scope: CoroutineScope): Any {
        if (url.isBlank()) return DownloadFailure(IllegalArgumentException("empty url"))
        val safeBase = fileName.trim().ifBlank { "ppt_export_${System.currentTimeMillis()}" }
        // Forbidden file-name characters become underscores, and the base is cut to 80 characters.
        // For example, "a/b:c" with extension "pptx" becomes "a_b_c.pptx".
        val finalName = "${safeBase.replace(Regex("""[\\/:*?"<>|]"""), "_").take(80)}.${format.extension}"

        val outcome = runCatching {
            val req = Request.Builder().url(url).get().build()
            val resp = PptExporter.client.newCall(req).execute()
            resp.use { r ->
                if (!r.isSuccessful) return DownloadFailure(IllegalStateException("HTTP ${r.code}"))
                val body = r.body ?: return DownloadFailure(IllegalStateException("empty body"))
                // An unknown length (-1) or zero becomes 0.
                val total = body.contentLength().takeIf { it > 0 } ?: 0L
                val input: InputStream = body.byteStream()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    PptExporter.saveToMediaStore(context, input, finalName, format, total, progress)
                } else {
                    PptExporter.saveToLegacyStorage(input, finalName, total, progress)
                }
            }
        }
        // Exceptions from the request or the save are wrapped in DownloadFailure.
        val error = outcome.exceptionOrNull()
        if (error != null) {
            return DownloadFailure(error)
        }
        return outcome.getOrThrow()
    }
}
