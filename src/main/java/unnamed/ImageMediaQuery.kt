/*
 * Reads image rows from a media cursor and turns each row whose file exists into an ImageMedia,
 * with its content uri built from the loader's uri plus the row id. Items go to deliverBatch on
 * the main dispatcher in batches of 300, and any partial batch is sent after the cursor runs out.
 * An exception in a row is printed and only that row is skipped. Cancellation is rethrown so the
 * whole query stops.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.media.picker.bean.ImageMedia
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext

class ImageMediaQuery(context: Context, uri: Uri) : MediaFolderLoader(context, uri) {

    override suspend fun queryMedias(cursor: Cursor) {
        val items = mutableListOf<ImageMedia>()
        while (cursor.moveToNext()) {
            try {
                val path = cursor.getStringOrDefault("_data")
                // A null path is checked as an empty string, and a row whose file is missing
                // produces no item.
                if (!fileExists(path.orEmpty())) continue

                val id = cursor.getLongOrDefault("_id")
                val size = cursor.getLongOrDefault("_size")
                val displayName = cursor.getStringOrDefault("_display_name")
                val folderName = cursor.getStringOrDefault("bucket_display_name")
                val addDate = cursor.getLongOrDefault("date_added")
                val mimeType = cursor.getStringOrDefault("mime_type")
                val width = cursor.getIntOrDefault("width")
                val height = cursor.getIntOrDefault("height")

                val itemModel = ImageMedia().apply {
                    this.id = id
                    this.path = path
                    this.size = size
                    this.displayName = displayName
                    this.addDate = addDate
                    this.mimeType = mimeType
                    this.folderName = folderName
                    this.folderPath = parentDirectory(path.orEmpty())
                    this.width = width
                    this.height = height
                    // The qualified receiver is needed because inside apply a bare uri would be
                    // the item's own uri. For example, a base uri with row id 42 gives that uri
                    // ending in /42.
                    this.uri = ContentUris.withAppendedId(this@ImageMediaQuery.uri, id)
                }
                items.add(itemModel)

                if (items.size == 300) {
                    // The batch is copied before the clear, so the delivered list is not emptied
                    // as the loop keeps adding rows.
                    val batch = ArrayList(items)
                    items.clear()
                    withContext(DispatcherHolder.main) {
                        deliverBatch(batch)
                    }
                }
            } catch (e: CancellationException) {
                // Rethrown so that the generic catch below cannot swallow cancellation and keep
                // reading rows.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The remainder is delivered the same way. For example, 650 rows
        // give batches of 300 and 300, then 50 here; no remainder means no call.
        if (items.isNotEmpty()) {
            val batch = ArrayList(items)
            withContext(DispatcherHolder.main) {
                deliverBatch(batch)
            }
            items.clear()
        }
    }
}
