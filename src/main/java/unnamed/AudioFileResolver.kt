/*
 * Turns an audio source into a file in shared storage. A readable local file is copied there; a
 * web or content URI, or a path that is not an existing file, goes to the view model's download
 * instead. The target name comes from the last segment of cache.lastUrl, not of source.
 */
package unnamed

import android.net.Uri
import java.io.File

/**
 * 解析音频来源：可读的本地文件复制到共享文件，其余来源交给下载流程。
 */
class AudioFileResolver(
    private val cache: AudioPlayerViewModel,
    private val source: String,
) {
    suspend fun resolve(): File? {
        val rawName = cache.lastUrl.substringAfterLast('/').substringAfterLast('\\').ifBlank { "audio" }
        // A name without a dot gets .mp3 added: "dir/clip" becomes "clip.mp3", while "a.wav" stays
        // as it is.
        val baseName = if (rawName.contains('.')) rawName else rawName + ".mp3"

        val local: File? = when {
            source.startsWith("file://") -> File(Uri.parse(source).path ?: "")
            source.startsWith("http://") || source.startsWith("https://") || source.startsWith("content://") -> null
            else -> File(source)
        }
        if (local == null || !local.exists() || !local.isFile) return cache.downloadToShared(source, baseName)

        // 复制失败、没有目标文件或结果为空时返回 null。
        return runCatching {
            val shared = AudioPlayerViewModel.sharedFile(baseName) ?: return null
            // copyTo overwrites an existing target, so resolving the same audio again still succeeds.
            local.copyTo(shared, overwrite = true)
            shared.takeIf { it.exists() && it.length() > 0L }
        }.getOrNull()
    }
}
