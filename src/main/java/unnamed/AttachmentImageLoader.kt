package unnamed

import android.content.Context

/** Downloads the image attachments a share image shows, so it can draw them from local files. */
object AttachmentImageLoader {
    /**
     * Puts origin URL -> local path into [result] for every attachment that could be fetched; the
     * session's presigned URL is used when there is one. Failed downloads are left out.
     */
    suspend fun load(context: Context, sessionId: String, attachments: List<AskFile>, result: MutableMap<String, String>) {
        for (file in attachments) {
            val originUrl = file.url.takeIf { it.isNotBlank() } ?: continue
            if (result.containsKey(originUrl)) continue
            val downloadUrl = MediaFileCache.findCachedUrl(sessionId, originUrl)?.takeIf { it.isNotBlank() } ?: originUrl
            val local = MediaFileCache.getOrDownload(context, downloadUrl, originUrl, file.name) ?: continue
            result[originUrl] = local.absolutePath
        }
    }
}
