package unnamed

import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.media.picker.R
import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File

abstract class MediaFolderLoader(protected val context: Context, val mUri: Uri) {
    var projection: Array<String>? = null

    var selection: String? = null

    var selectionArgs: Array<String>? = null

    var mimeSelection: String? = null

    var mimeTypes: Array<String>? = null

    var sortOrder: String? = null

    /** Name of the "all" folder that buildFolders puts first. */
    var titleResId = R.string.mp_string_all_picture

    var job: MediaAppender? = null
    val scope = CoroutineScopes.newScope(DispatcherProvider.newJob() + AppDispatchers.main)
    protected val contentObserver = ExceptionHandlerElement(this)

    /** The content URI this loader queries; item URIs are built on it. */
    val uri: Uri get() = mUri

    /** Where the item query runs. */
    val dispatcher = Dispatchers.IO

    /** Reads the item rows of [cursor] and hands them on in batches (see [deliverBatch]). */
    abstract suspend fun queryMedias(cursor: Cursor)

    /**
     * Queries the bucket columns (filtered by mimeSelection / mimeTypes) and builds the folder list
     * with buildFolders; a failed query gives no folders.
     */
    fun queryFolders(): ArrayList<MediaFolder> {
        val columns = arrayOf(
            MediaStore.Files.FileColumns.BUCKET_ID,
            MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Files.FileColumns._ID
        )
        val cursor = context.contentResolver.query(mUri, columns, mimeSelection, mimeTypes, sortOrder)
            ?: return ArrayList()
        return cursor.use { buildFolders(scope, it) }
    }

    /** Queries the item rows with projection, selection and sortOrder and reads them. */
    suspend fun loadMedias() {
        val cursor = context.contentResolver.query(mUri, projection, selection, selectionArgs, sortOrder)
        if (cursor == null) {
            // Report an empty result so the page does not wait forever.
            job?.addMedias(ArrayList())
            return
        }
        cursor.use { queryMedias(it) }
    }

    /** Hands one batch of items to the page's view model; call it on the main thread. */
    fun deliverBatch(batch: List<ImageMedia>) {
        job?.addMedias(ArrayList<Any>(batch))
    }

    /**
     * Builds one folder per bucket ID, then puts an "all" folder first. Iteration starts from the
     * cursor's current position.
     */
    fun buildFolders(coroutineScope: CoroutineScope, cursor: Cursor): ArrayList<MediaFolder> {
        val count = cursor.count
        val mediaFolderList = ArrayList<MediaFolder>()
        val folderMap = mutableMapOf<Long, MediaFolder>()

        // 缺少任一列时不遍历，只生成“全部”文件夹
        val bucketResult = runCatching { cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_ID) }
        val bucketColumn = bucketResult.getOrDefault(-1)
        val folderResult = runCatching { cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME) }
        val folderColumn = folderResult.getOrDefault(-1)
        val idResult = runCatching { cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID) }
        val idColumn = idResult.getOrDefault(-1)


        // If any column is missing, only the "all" folder is produced.
        if (bucketResult.isSuccess && folderResult.isSuccess && idResult.isSuccess) {
            while (cursor.moveToNext()) {
                val folderId = cursor.getLong(bucketColumn)
                val folderName = cursor.getString(folderColumn)
                val mediaId = cursor.getLong(idColumn)

                // Rows without a bucket name are left out of every folder but still counted in
                // "all".
                if (folderName != null) {

                    val existingFolder = folderMap[folderId]
                    if (existingFolder == null) {

                        // The cover is the first row seen for that bucket, so the query's sort
                        // order picks it.
                        val coverUri = buildUri(mediaId)
                        val newFolder = MediaFolder().apply {
                            this.folderId = folderId
                            this.folderName = folderName
                            this.fileCount = 1
                            this.coverUri = coverUri
                        }

                        folderMap[folderId] = newFolder
                        mediaFolderList.add(newFolder)
                    } else {

                        existingFolder.fileCount++
                    }
                }
            }
        }

        // An empty cursor gives "all" a count of 0 and a null cover.
        val coverUri = mediaFolderList.firstOrNull()?.coverUri
        val allFolder = MediaFolder().apply {
            this.folderName = context.resources.getString(titleResId)
            // Counts every row, including rows without a bucket name.
            this.fileCount = count
            this.coverUri = coverUri
        }

        mediaFolderList.add(0, allFolder)

        return mediaFolderList
    }

    open fun buildUri(id: Long): Uri {
        return ContentUris.withAppendedId(mUri, id)
    }

    companion object {
        @JvmStatic
        fun fileExists(path: String): Boolean {
            return if (TextUtils.isEmpty(path)) {
                false
            } else {
                File(path).exists()
            }
        }

        @JvmStatic
        fun parentDirectory(path: String): String {
            val file = File(path)
            // Returns an empty string when the path has no parent.
            return file.parentFile?.absolutePath ?: ""
        }
    }
}
