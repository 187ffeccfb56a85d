/*
 * Saves text content as a file in the public Download directory through PublicFileExt. It returns
 * the insert result, or null on any failure.
 */
package unnamed

import android.content.Context
import java.io.ByteArrayInputStream
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.saveMermaid(
    content: String,
    context: Context?,
    fileName: String
): Any? {
    val result = Result
        .runCatching {
            val inputStream: ByteArrayInputStream = ByteArrayInputStream(content.toByteArray())
            PublicFileExt.insertPublicFile(
                inputStream,
                context!!,
                fileName,
                DownloadDir.DOWNLOAD,
                "mermaid",
                "application/octet-stream"
            )
        }
    if (result.isFailure) {
        return null
    } else {
        return result.getOrNull()
    }
}
