/*
 * A Runnable that carries one of two jobs in shared untyped fields, chosen by the constructor
 * used. The media constructor (kind 0) passes a load error to a MediaSourceEventListener with the
 * dispatcher's window index and media period id. The image constructor (kind 1) looks up a cached
 * PNG for the key and decodes it, and a successful decode goes into the LRU cache. It then posts a
 * BitmapFallbackRunnable to MermaidImageRenderer.mainHandler with the bitmap or null, the cached
 * size and both callbacks. The file and decode work runs on whatever thread calls run.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.LruCache
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import java.io.IOException
import java.io.Serializable

class ImageLoadRunnable private constructor(
    private val kind: Int,
    private val dispatcherOrKey: Any,
    private val listenerOrOnSuccess: Any,
    private val loadInfoOrOnError: Any,
    private val mediaDataOrContext: Any,
    private val errorOrSource: Serializable,
    private val flag: Boolean
) : Runnable {

    constructor(performChanged: MediaSourceEventListener.EventDispatcher, listener: MediaSourceEventListener, loadEventInfo: LoadEventInfo, mediaLoadData: MediaLoadData, error: IOException, wasCanceled: Boolean) : this(
        0,
        performChanged,
        listener,
        loadEventInfo,
        mediaLoadData,
        error,
        wasCanceled
    )

    /**
     * Arguments are stored by slot, not by name: onFailure goes to the third field, context to the
     * fourth, contentHash to errorOrSource, and wasCanceled to flag.
     */
    constructor(id: String, onSuccess: Function2<*, *, *>, wasCanceled: Boolean, onFailure: Function2<*, *, *>, context: Context, contentHash: String) : this(
        1,
        id,
        onSuccess,
        onFailure,
        context,
        contentHash,
        wasCanceled
    )

    override fun run() {
        when (kind) {
            0 -> {
                val dispatcher = dispatcherOrKey as MediaSourceEventListener.EventDispatcher
                (listenerOrOnSuccess as MediaSourceEventListener).onLoadError(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadInfoOrOnError as LoadEventInfo, mediaDataOrContext as MediaLoadData, errorOrSource as IOException, flag)
            }
            else -> {
                val key = dispatcherOrKey as String
                val onSuccess = listenerOrOnSuccess as Function2<*, *, *>
                val onFailure = loadInfoOrOnError as Function2<*, *, *>
                val context = mediaDataOrContext as Context
                val source = errorOrSource as String
                val file = CacheFiles.pngFile(key)
                var bitmap: Bitmap? = null
                if (file != null && file.exists()) {
                    // Decode the cached file; a failed decode counts as a miss
                    val decoded = runCatching {
                        val options = BitmapFactory.Options()
                        // RGB_565 takes two bytes per pixel instead of four for ARGB_8888, which
                        // halves bitmap memory but drops the alpha channel.
                        options.inPreferredConfig = Bitmap.Config.RGB_565
                        BitmapFactory.decodeFile(file.absolutePath, options)
                    }.getOrNull()
                    // decodeFile gives null for data it cannot read, and then the fallback
                    // runnable gets a null bitmap instead of a cached one.
                    if (decoded != null) {
                        (CacheFiles.lazyHolder.value as LruCache<String, Bitmap>).put(key, decoded)
                        bitmap = decoded
                    }
                }
                // A missing cached size becomes 0 before it is passed on.
                val extra = CacheFiles.readCachedSize(key) ?: 0
                MermaidImageRenderer.mainHandler.post(BitmapFallbackRunnable(bitmap, onSuccess as (Bitmap, Int) -> Unit, extra, flag, onFailure as (String, Boolean) -> Unit, context, key, source))
            }
        }
    }
}
