/*
 * Loads images from trimmed paths one at a time and scales each to a shared target width fixed by
 * the first loaded image. It groups them into segments whose summed height stays within a limit
 * derived from maxHeight, the canvas bitmap limits and the byte budget at 4 bytes per pixel. Each
 * full segment is written by StitchFileWriter and its bitmaps are recycled. The result holds the
 * relative Pictures path plus the URIs of the written segments. Images that fail to load are
 * logged and skipped.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.net.Uri
import android.os.Environment
import com.bumptech.glide.Glide
import com.talmevan.kitcommon.log.LogHelper
import kotlin.math.roundToLong

/**
 * 长图拼接工具：将多张图片自上而下拼接，并按 宽度、高度、像素内存大小 限制，自动分段输出。
 */
class StitchImagesRoutine(
    private val maxWidth: Int,
    private val maxHeight: Int,
    private val maxBytes: Long,
    private val context: Context,
    private val subDirectory: String,
    private val outputName: String,
    private val imagePaths: List<String>
) {
    // 将输入路径拼接为长图并保存到相册目录
    fun stitch(): ImageStitchSaveResult {
        val app = context.applicationContext
        val normalizedJavaSubDir = subDirectory
        // The relative path is returned even when no image is written.
        val relativePath = if (normalizedJavaSubDir.isBlank()) {
            "${Environment.DIRECTORY_PICTURES}"
        } else {
            "${Environment.DIRECTORY_PICTURES}/$normalizedJavaSubDir"
        }

        val paths = imagePaths.map { it.trim() }.filter { it.isNotEmpty() }
        // With no usable paths it returns at once, without loading anything.
        if (paths.isEmpty()) return ImageStitchSaveResult(relativePath, emptyList())

        val outputUris = ArrayList<Uri>()
        val segment = ArrayList<StitchImageItem>()
        var targetWidth = 0
        var targetMaxHeight = 0
        var segmentHeight = 0
        var segmentIndex = 1

        // A blank name falls back to the default, characters not allowed in file names become
        // underscores, and the base is cut to 80 characters.
        val baseName = outputName.trim().ifEmpty { "stitch_image" }
        val fileBase = baseName
            .replace(Regex("""[\\/:*?"<>|]"""), "_")
            .take(80)

        fun startNewSegment() {
            segment.clear()
            segmentHeight = 0
        }

        // segmentIndex is post-incremented, so consecutive flushes are numbered 1, 2, 3 and so on.
        // The finally block recycles the bitmaps and resets the segment even if writing throws,
        // and a null write result adds no URI.
        fun flushSegment() {
            try {
                StitchFileWriter.writeSegment(
                    app = app,
                    segment = segment,
                    targetWidth = targetWidth,
                    segmentHeight = segmentHeight,
                    fileBase = fileBase,
                    segmentIndex = segmentIndex++,
                    subDir = normalizedJavaSubDir
                )?.let(outputUris::add)
            } finally {
                StitchFileWriter.recycleItems(segment)
                startNewSegment()
            }
        }

        for (path in paths) {
            val requestManager = Glide.with(app)
            val target = requestManager.asBitmap().load(path).submit()
            // get() blocks the calling thread until Glide finishes loading.
            val loadResult = try {
                LoadedBitmap(target.get(), requestManager, target)
            } catch (e: Exception) {
                LogHelper.e(
                    "ImageStitchUtil",
                    "load image failed: $path, error: $e",
                )
                // The failed request is cleared before the path is skipped.
                requestManager.clear(target)
                null
            } ?: continue
            val bitmap = loadResult.bitmap

            // The limits are computed once, from the first image that loads.
            if (targetWidth <= 0) {
                val maxBitmapWidth = Canvas().maximumBitmapWidth.takeIf { it > 0 } ?: Int.MAX_VALUE
                // For example, a 1200 px wide first image with maxWidth 1080 and a canvas limit of
                // 16384 gives a targetWidth of 1080.
                targetWidth = minOf(bitmap.width, minOf(maxWidth, maxBitmapWidth)).coerceAtLeast(1)

                val maxBitmapHeight = Canvas().maximumBitmapHeight.takeIf { it > 0 } ?: Int.MAX_VALUE
                // For example, maxBytes 100,000,000 / (4 × 1080) gives 23148 rows; with maxHeight
                // 20000 and a canvas limit of 16384, targetMaxHeight becomes 16384.
                val rawMaxHeight = (maxBytes / (4L * targetWidth.toLong())).coerceAtLeast(1L)
                val maxHeightByBytes = rawMaxHeight.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                targetMaxHeight = minOf(maxBitmapHeight, minOf(maxHeight, maxHeightByBytes)).coerceAtLeast(1)
            }

            // Height after scaling the image to the common target width, keeping its aspect ratio
            val scaledHeight = (bitmap.height.toDouble() * targetWidth / bitmap.width)
                .roundToLong()
                .coerceAtLeast(1L)
                .coerceAtMost(Int.MAX_VALUE.toLong())
                .toInt()

            // A flush happens only for a non-empty segment, so a single image taller than the
            // limit becomes its own segment rather than being split. An 800×1600 image scaled to
            // width 1080 counts as 2160 rows.
            if (segment.isNotEmpty() && segmentHeight + scaledHeight > targetMaxHeight) flushSegment()

            segment.add(StitchImageItem(loadedBitmap = loadResult, drawHeight = scaledHeight))
            segmentHeight += scaledHeight
        }

        // The last segment keeps the current index without incrementing it.
        if (segment.isNotEmpty() && targetWidth > 0 && segmentHeight > 0) {
            try {
                StitchFileWriter.writeSegment(
                    app = app,
                    segment = segment,
                    targetWidth = targetWidth,
                    segmentHeight = segmentHeight,
                    fileBase = fileBase,
                    segmentIndex = segmentIndex,
                    subDir = normalizedJavaSubDir
                )?.let(outputUris::add)
            } finally {
                // Its bitmaps are recycled even if the final write throws.
                StitchFileWriter.recycleItems(segment)
                segment.clear()
            }
        }

        return ImageStitchSaveResult(relativePath, outputUris)
    }

}
