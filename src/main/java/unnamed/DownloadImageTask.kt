/*
 * Looks up a cached asset URL for the chat session and origin URL and fetches the file through
 * MediaFileCache when one is found. It then tells the view holder to update the item's loading
 * state and opens the file if one was obtained.
 */
package unnamed

import android.content.Context
import java.io.File

class DownloadImageTask(
    private val viewModel: ChatFileAdapter,
    private val originUrl: String,
    private val context: Context,
    private val item: AskFile,
    private val callback: AskFileViewHolder2
) {
    suspend fun run() {
        val sessionId = viewModel.chatContent.sessionId
        
        val cachedAssetUrl = MediaFileCache.findCachedUrl(sessionId, originUrl)
        val file: File? = if (!cachedAssetUrl.isNullOrBlank()) {
            // 查到资源地址时获取文件
            MediaFileCache.getOrDownload(context, cachedAssetUrl, originUrl, item.name)
        } else {
            // 未查到地址
            null
        }

        // 无论成功与否都通知回调
        callback.updateLoadingState(item)

        // A blank or missing cached URL leaves the file null, so nothing is opened.
        if (file != null) {
            // 下载成功 -> 打开文件
            ClipboardHelper2.openFile(context, file)
        }
    }
}
