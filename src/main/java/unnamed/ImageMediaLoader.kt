/*
 * Reads image rows from a MediaStore cursor, keeps only rows whose file exists, and turns each
 * into an ImageMedia with content and thumbnail URIs. Items are handed to deliverBatch on the main
 * thread in batches of 300, plus one final partial batch; 650 usable rows give 300, 300 and 50. A
 * failing row is logged and skipped, while coroutine cancellation is rethrown so the query stops.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.media.picker.bean.ImageMedia
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ImageMediaLoader(context: Context, uri: Uri) : MediaFolderLoader(context, uri) {


    /**
     * Gives the item's content URI with a "thumbnail" segment, the same form queryMedias stores in
     * thumbnailUri.
     */
    override fun buildUri(id: Long): Uri {
        return ContentUris.withAppendedId(uri, id).buildUpon().appendPath("thumbnail").build()
    }

    override suspend fun queryMedias(cursor: Cursor) {
        val list: MutableList<ImageMedia> = mutableListOf<ImageMedia>()
        while (cursor.moveToNext()) {
            try {
                val path = cursor.getStringOrDefault(MediaStore.Images.Media.DATA)
                // A null path is checked as an empty string. Rows that fail the check are skipped
                // and do not count toward a batch.
                if (fileExists(path.orEmpty())) {
                    val id = cursor.getLongOrDefault(MediaStore.Images.Media._ID)
                    val size = cursor.getLongOrDefault(MediaStore.Images.Media.SIZE)
                    val displayName = cursor.getStringOrDefault(MediaStore.Images.Media.DISPLAY_NAME)
                    val folderName = cursor.getStringOrDefault(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val dateAdded = cursor.getLongOrDefault(MediaStore.Images.Media.DATE_ADDED)
                    val mimeType = cursor.getStringOrDefault(MediaStore.Images.Media.MIME_TYPE)
                    val width = cursor.getIntOrDefault(MediaStore.Images.Media.WIDTH)
                    val height = cursor.getIntOrDefault(MediaStore.Images.Media.HEIGHT)
                    val duration = cursor.getLongOrDefault(MediaStore.Images.Media.DURATION)
                    val imageMedia = ImageMedia()
                    imageMedia.id = id
                    imageMedia.path = path
                    imageMedia.size = size
                    imageMedia.displayName = displayName
                    imageMedia.addDate = dateAdded
                    imageMedia.mimeType = mimeType
                    imageMedia.folderName = folderName
                    imageMedia.folderPath = parentDirectory(path.orEmpty())
                    imageMedia.width = width
                    imageMedia.height = height
                    // The flag marks a video item, and modifiedDate holds its duration (as MediaCursorReader
                    // does).
                    imageMedia.selected = true
                    imageMedia.modifiedDate = duration
                    // Both URIs come from the loader's base uri and the row id.
                    val contentUri = ContentUris.withAppendedId(uri, id)
                    imageMedia.uri = contentUri
                    imageMedia.thumbnailUri = contentUri.buildUpon().appendPath("thumbnail").build()
                    list.add(imageMedia)
                    // hand over full batches of 300 items on the main thread
                    if (list.size == 300) {
                        // The batch is copied because the working list is cleared before the
                        // handoff and then refilled.
                        val batch = ArrayList(list)
                        list.clear()
                        // withContext suspends until deliverBatch returns, so the cursor is not
                        // read further while a batch is delivered.
                        withContext(Dispatchers.Main) { deliverBatch(batch) }
                    }
                }
            } catch (e: CancellationException) {
                // Must come before the generic catch, since CancellationException is itself an
                // Exception and would otherwise be swallowed.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Leftover items below 300 are delivered once the cursor is exhausted; an empty result
        // delivers nothing.
        if (list.isNotEmpty()) {
            val remaining = ArrayList(list)
            withContext(Dispatchers.Main) { deliverBatch(remaining) }
            list.clear()
        }
    }
}
