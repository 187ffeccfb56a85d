/*
 * Looks up a cached URL for the origin URL, and fetches or reuses the local file when one is
 * found. It then refreshes the row's load state and opens the file.
 */
package unnamed

import android.content.Context
import java.io.File

class ImageDownloadJob(
    private val owner: AskFileAdapter5,
    private val originUrl: String,
    private val context: Context,
    private val item: AskFile,
    private val callback: AskFileRowViewHolder,
) {
    suspend fun run() {
        val r = owner
        val baseUrl = r.chatContent.baseUrl
        val cached = MediaFileCache.instance.findCachedUrl(baseUrl, originUrl)
        // A null or blank lookup skips the download, so no file is opened.
        val committed: File? = if (cached.isNullOrBlank()) null
        else MediaFileCache.getOrDownload(context, cached, originUrl, item.name)
        callback.updateLoadState(item)
        committed?.let { FileOpener.open(context, it) }
    }
}
