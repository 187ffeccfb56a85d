/*
 * Fills a shared map with small rounded thumbnails for a list of files, keyed by the path
 * FileResolver resolves for each item. Items with a blank key or a key already in the map are
 * skipped, so repeated calls fetch only what is missing. The local file is used if it exists,
 * otherwise a cached copy of the remote URL. Glide's submit().get() blocks, so the caller must run
 * this off the main thread.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

import com.bumptech.glide.Glide

import java.io.File

class BitmapPreloader(
    private val items: List<AskFile>,
    private val bitmaps: MutableMap<String, Bitmap>,
    private val folderName: String,
    private val context: Context,
) {

    suspend fun load() {
        items.forEach { item ->
            val uniqueId = FileResolver.resolvePath(item).takeIf { it.isNotBlank() } ?: return@forEach
            if (bitmaps.containsKey(uniqueId)) return@forEach
            val localPath = item.localPath.orEmpty()
            // Fall back to the cached remote file when the local copy is missing
            val path: String? = if (localPath.isBlank() || !File(localPath).exists()) {
                // Throws when the local copy is missing and remoteUrl is null.
                val remoteUrl = item.remoteUrl!!
                if (remoteUrl.isNotBlank()) MediaFileCache.findCachedUrl(folderName, remoteUrl) else null
            } else {
                localPath
            }
            if (path == null) return@forEach
            // Any load failure yields null, which leaves the item out of the map instead of
            // stopping the loop.
            val bitmap = runCatching {
                Glide.with(context.applicationContext)
                    .asBitmap()
                    .load(path)
                    .override(common.dpToPx(100), common.dpToPx(100))
                    .transform(RoundedCornerTransformation(common.floatDpToPx(15f)))
                    .submit()
                    .get()
            }.getOrNull()
            if (bitmap != null) bitmaps[uniqueId] = bitmap
        }
    }
}
