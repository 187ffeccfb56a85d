package unnamed

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.effect.Presentation
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume

/** Local copies and size fitting of the videos the carry-video page imports. */
object MediaFiles {

    /** Copies the content at [uri] to [fileName] in the cache directory; null when it cannot be read or written. */
    fun copyToCache(context: Context, uri: Uri, fileName: String): String? = runCatching {
        val target = File(context.cacheDir, fileName)
        val input = context.contentResolver.openInputStream(uri) ?: return@runCatching null
        input.use { stream -> FileOutputStream(target).use { stream.copyTo(it) } }
        target.absolutePath
    }.getOrNull()

    /** The file at [path] when it fits the upload limit, else a smaller transcoded copy ([VideoSizeLimiter]). */
    suspend fun ensureVideoUnderSizeLimit(context: Context, path: String): MediaSizeResult =
        VideoSizeLimiter(path, context).limit()

    /**
     * Re-encodes [inputFile] at 720p into [outputFile] and returns its path, or null when the
     * export fails. Runs on the calling thread's looper, so call it from the main thread.
     */
    suspend fun transcode(context: Context, inputFile: File, outputFile: File): String? =
        suspendCancellableCoroutine { continuation ->
            val transformer = Transformer.Builder(context)
                .addListener(object : Transformer.Listener {
                    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
                        if (continuation.isActive) continuation.resume(outputFile.absolutePath)
                    }

                    override fun onError(composition: Composition, exportResult: ExportResult, exportException: ExportException) {
                        outputFile.delete()
                        if (continuation.isActive) continuation.resume(null)
                    }
                })
                .build()
            val item = EditedMediaItem.Builder(MediaItem.fromUri(Uri.fromFile(inputFile)))
                .setEffects(Effects(emptyList(), listOf(Presentation.createForHeight(720))))
                .build()
            continuation.invokeOnCancellation { transformer.cancel() }
            transformer.start(item, outputFile.absolutePath)
        }
}
