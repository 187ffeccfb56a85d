/*
 * Keeps a video within 50 MB, returning the original path when it is small enough and otherwise
 * transcoding a copy into the cache directory. A missing file or failed transcode gives
 * MediaUnavailable, and a transcoded copy still over the limit gives MediaTooLarge.
 */
package unnamed

import android.content.Context
import java.io.File

class VideoSizeLimiter(
    private val path: String,
    private val context: Context
) {
    suspend fun limit(): MediaSizeResult {
        // 50 MB
        val maxBytes = 52_428_800L

        val originalFile = File(path)

        if (!originalFile.exists()) {
            return MediaUnavailable
        }

        if (originalFile.length() <= maxBytes) {
            return OkPath(path)
        }

        val outputDir = context.cacheDir
        // The timestamp in the name keeps separate runs from writing to the same output file.
        val outputFile =
            File(outputDir, "ref_video_${System.currentTimeMillis()}.mp4")

        val compressedPath = runCatching {
            MediaFiles.transcode(
                context = context,
                inputFile = originalFile,
                outputFile = outputFile
            )
        }.getOrNull()

        if (compressedPath == null) {
            return MediaUnavailable
        }

        val compressedFile = File(compressedPath)

        return if (compressedFile.length() <= maxBytes) {
            OkPath(compressedPath)
        } else {
            MediaTooLarge
        }
    }
}
