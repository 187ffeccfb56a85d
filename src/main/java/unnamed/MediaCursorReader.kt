/*
 * Reads media rows from a cursor into ImageMedia items and hands them to deliverBatch in chunks on
 * the main thread. Each row gets a content URI under the video or image collection, chosen by
 * media type and Android version, and videos also get a thumbnail URI. Rows that fail to read are
 * logged and skipped, while coroutine cancellation still ends the loop.
 */
package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.media.picker.bean.ImageMedia
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MediaCursorReader(context: Context, uri: Uri): MediaFolderLoader(context, uri) {

    override suspend fun queryMedias(cursor: Cursor) {

        val items = mutableListOf<ImageMedia>()

        while (cursor.moveToNext()) {

            try {

                val path = cursor.getStringOrDefault(MediaStore.Images.Media.DATA)

                // Rows whose file is missing are dropped before any other column is read.
                if (!fileExists(path.orEmpty())) continue

                // Media type decides both the base collection and whether a thumbnail URI is built
                // below.
                val isVideo =
                    cursor.getIntOrDefault(MediaStore.Files.FileColumns.MEDIA_TYPE) ==
                            MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO

                val id = cursor.getLongOrDefault(MediaStore.Images.Media._ID)

                val size = cursor.getLongOrDefault(MediaStore.Images.Media.SIZE)

                val displayName = cursor.getStringOrDefault(MediaStore.Images.Media.DISPLAY_NAME)

                val folderName =
                    cursor.getStringOrDefault(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

                val addDate = cursor.getLongOrDefault(MediaStore.Images.Media.DATE_ADDED)

                val mimeType = cursor.getStringOrDefault(MediaStore.Images.Media.MIME_TYPE)

                val width = cursor.getIntOrDefault(MediaStore.Images.Media.WIDTH)

                val height = cursor.getIntOrDefault(MediaStore.Images.Media.HEIGHT)

                val duration = cursor.getLongOrDefault(MediaStore.Images.Media.DURATION)

                // From Android Q on, the collection URI comes from getContentUri for the external
                // volume; older releases use the fixed EXTERNAL_CONTENT_URI constants.
                val uriBase =

                    if (isVideo)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                            MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
                        else
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI

                    else
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        else
                            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)

                val media = ImageMedia().apply {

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
                    this.selected = isVideo
                    this.modifiedDate = if (isVideo) duration else 0

                    // The row id is appended to the base, giving a content URI that ends in /42
                    // for id 42.
                    uri = ContentUris.withAppendedId(uriBase, id)

                    // Video thumbnails are addressed by adding a thumbnail path segment to the
                    // item URI, so id 42 gives .../42/thumbnail; images get null.
                    thumbnailUri =
                        if (isVideo && uri != null)
                            uri!!.buildUpon().appendPath("thumbnail").build()
                        else null
                }

                items.add(media)

                // A full chunk of 300 is copied before the list is cleared, so later rows do not
                // empty the batch being delivered.
                if (items.size == 300) {

                    val temp = ArrayList(items)

                    items.clear()

                    withContext(Dispatchers.Main) {
                        deliverBatch(temp)
                    }
                }

            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine stops; any other exception only drops
                // the current row.
                if (e is CancellationException) throw e
                e.printStackTrace()
            }
        }

        // Delivers the leftover rows, so 650 readable rows give batches of 300, 300 and 50.
        if (items.isNotEmpty()) {

            val temp = ArrayList(items)

            withContext(Dispatchers.Main) {
                deliverBatch(temp)
            }

            items.clear()
        }
    }
}
