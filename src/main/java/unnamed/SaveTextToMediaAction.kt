/*
 * Writes text as UTF-8 into a public Download file under the given name with an octet-stream type.
 * It returns the Uri, or null on any failure, including a null context.
 */
package unnamed

import android.content.Context
import android.net.Uri

class SaveTextToMediaAction(
    private val text: String,
    private val context: Context?,
    private val fileName: String
) {
    fun run(): Uri? {
            val bytes = text.toByteArray(Charsets.UTF_8)
            return runCatching {
                bytes.inputStream().insertPublicFile(
                        context!!,
                        fileName,
                    DownloadDir.DOWNLOAD,
                        "mermaid",
                        "application/octet-stream"
                )
            }.getOrNull()
        }
}
