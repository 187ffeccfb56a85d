/*
 * Converts attachment URLs into HomeFileBean entries, and writes or reads them in message text
 * under a fixed header marker. appendAttachmentList writes one "- url" line per http/https URL
 * after the marker. splitAttachments uses the first match of that marker to split the body from
 * the URLs, so both methods must use the same separator string.
 */
package unnamed

import com.solrodor.kmzs.bean.HomeFileBean

/**
 * 附件工具类
 */
object AttachmentUtils {

    /**
     * 将附件 URL 列表转换为 HomeFileBean
     */
    fun toHomeFileBeans(urls: List<String>): ArrayList<HomeFileBean> {
        return urls.mapTo(ArrayList(urls.size)) { url ->
            HomeFileBean().apply {
                val rawName = url.substringAfterLast('/').substringBefore('?')
                val fileName = rawName.ifBlank { "file" }
                mFileName = fileName
                presignUrl = url
                localPath = ""
                val nameLower = fileName.lowercase()
                // The check uses only the lowercased extension, so "b.JPG" counts as an image.
                val isImage = nameLower.endsWith(".png") ||
                    nameLower.endsWith(".jpg") ||
                    nameLower.endsWith(".jpeg") ||
                    nameLower.endsWith(".gif") ||
                    nameLower.endsWith(".webp") ||
                    nameLower.endsWith(".bmp") ||
                    nameLower.endsWith(".heic")
                val isVideo = nameLower.endsWith(".mp4") ||
                    nameLower.endsWith(".mov") ||
                    nameLower.endsWith(".webm") ||
                    nameLower.endsWith(".avi") ||
                    nameLower.endsWith(".mkv") ||
                    nameLower.endsWith(".m4v") ||
                    nameLower.endsWith(".3gp")
                mFileType = when {
                    isImage -> "image/*"
                    isVideo -> "video/*"
                    else -> "application/octet-stream"
                }
                // Images and videos get type 1, and everything else gets type 2.
                type = if (isImage || isVideo) 1 else 2
                status = 1
            }
        }
    }

    /**
     * 将附件列表追加到消息末尾
     */
    fun appendAttachmentList(text: String, urls: ArrayList<String>): String {
        // Entries that are not http(s) are dropped; if none remain, the text is returned unchanged
        // and no marker is added.
        val valid = urls.filter { it.startsWith("http://") || it.startsWith("https://") }
        if (valid.isEmpty()) return text
        return buildString {
            append(text)
            append("\n\n[用户上传的附件]\n")
            valid.forEachIndexed { index, url ->
                if (index > 0) append('\n')
                append("- ")
                append(url)
            }
        }
    }

    /**
     * 从消息文本中分离附件信息
     */
    fun splitAttachments(text: String?): Pair<String, List<String>> {
        val raw = text.orEmpty()
        if (raw.isBlank()) return "" to emptyList()
        val sep = "\n\n[用户上传的附件]\n"
        // Only the first marker splits the text, and everything after it is treated as the
        // attachment block.
        val idx = raw.indexOf(sep)
        if (idx < 0) return raw to emptyList()
        val main = raw.substring(0, idx)
        val attachBlock = raw.substring(idx + sep.length)
        // Lines that do not start with http(s) after trimming and prefix removal are discarded, so
        // extra text after the list is ignored.
        val attachments = attachBlock.lineSequence()
            .map { it.trim().removePrefix("- ").trim() }
            .filter { it.startsWith("http://") || it.startsWith("https://") }
            .toList()
        return main to attachments
    }
}
