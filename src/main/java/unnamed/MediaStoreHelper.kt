/*
 * Saves bitmaps and video streams into the shared Pictures or Movies collection and finds existing
 * images there, with one path for Android 10 (Q) and later and another for older versions. Each
 * save calls insertMedia to create a MediaStore row, opens an output stream on the returned Uri,
 * writes the data and then calls finishWrite to publish it. If the stream can't be opened, the row
 * is deleted again. On Q and later, rows are placed by RELATIVE_PATH and stay pending until
 * finishWrite. Before Q, rows use an absolute DATA path, and insertMedia passes the chosen File
 * back through a Ref.ObjectRef.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.talmevan.kitcommon.log.LogHelper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.jvm.internal.Ref

/**
 * Looks up an image by file name in the fixed subfolder under Pictures, searching the default
 * number of newest rows.
 */
fun findImageUri(
    context: FragmentActivity,
    fileName: String,
): Uri? {
    return findMediaUri(context, fileName, MediaType2.IMAGE, "Mengke")
}

fun findMediaUri(
    context: FragmentActivity,
    fileName: String,
    mediaType: MediaType2,
    relativePath: String,
    maxQueryCount: Int = 100,
): Uri? {
    val dirType = when (mediaType) {
        MediaType2.IMAGE -> Environment.DIRECTORY_PICTURES
        MediaType2.VIDEO -> Environment.DIRECTORY_MOVIES
    }
    // On Q and later the lookup asks MediaStore; older versions check the file on disk directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val collection = getContentUri(mediaType)
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.RELATIVE_PATH,
        )
        // This shadows the parameter: for an image with relativePath "Mengke" it becomes
        // "Pictures/Mengke".
        val relativePath = "$dirType/$relativePath"
        // Rows are sorted newest first and capped at maxQueryCount, so by default only the 100
        // most recent items are searched. A matching item outside that window is not found.
        val bundle = Bundle().apply {
            putStringArray(
                ContentResolver.QUERY_ARG_SORT_COLUMNS,
                arrayOf(
                    "${MediaStore.Images.ImageColumns.DATE_ADDED} DESC",
                    "${MediaStore.Images.Media._ID} DESC",
                ),
            )
            putInt(ContentResolver.QUERY_ARG_LIMIT, maxQueryCount)
        }
        context.contentResolver.query(
            collection,
            projection,
            bundle,
            null,
        )?.use { cursor ->
            val columnId = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val columnName =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)
            val columnPath =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.RELATIVE_PATH)
            while (cursor.moveToNext()) {
                val fileNameItem = cursor.getString(columnName)
                val parentPath = cursor.getString(columnPath)
                // The name is matched ignoring case. The trailing slash keeps "Pictures/Mengke"
                // from matching a sibling folder such as "Pictures/MengkeOld/". The first match in
                // newest-first order wins.
                if (fileName.equals(fileNameItem, true) &&
                    parentPath != null &&
                    parentPath.startsWith("$relativePath/")
                ) {
                    LogHelper.e("MediaExt","""name:$fileNameItem,parentPath:$parentPath,fileName:$fileName,relativePath:$relativePath""")
                    return ContentUris.withAppendedId(
                        collection,
                        cursor.getLong(columnId),
                    )
                }
            }
        }
    } else {
        // Before Q the folder is resolved on disk and created if absent, so even a lookup can
        // create the directory; if creation fails, the result is null.
        val picturePath =
            Environment.getExternalStoragePublicDirectory(dirType)
        val localPath = File(picturePath, relativePath)
        if (!localPath.exists()) {
            // 如果目录不存在，尝试创建它
            val ret = localPath.mkdirs()
            if (!ret) {
                LogHelper.e("MediaExt","save: error: can't create directory")
                return null
            }
        }
        val file = File(localPath, fileName)
        // A file Uri is returned only for a file that exists and can be read.
        if (!file.canRead() || !file.exists()) { // 如果文件存在,返回uri的形式
            return null
        }
        LogHelper.e("MediaExt","file has already exists")
        return Uri.fromFile(file)
    }
    // Reached on Q and later when the query gives no cursor or no row matches.
    return null
}

// 写入完成时需要执行的操作
private fun finishWrite(
    uri: Uri,
    context: Context,
    contentResolver: ContentResolver,
    targetFile: File?,
) {
    // Publishes a row made by insertMedia. Before Q it stores the written file's size when the
    // File is known, then asks the media scanner to index the file, or the content Uri if no File
    // was passed. On Q and later it clears the IS_PENDING flag that insertMedia set to 1.
    val value = ContentValues()
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)) {
        if (targetFile != null) {
            value.put(MediaStore.Images.ImageColumns.SIZE, targetFile.length())
        }
        contentResolver.update(uri, value, null, null)
        // 通知相册更新文件
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                if (targetFile != null) Uri.fromFile(targetFile) else uri,
            ),
        )
    } else {
        value.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
        contentResolver.update(uri, value, null, null)
    }
}

/**
 * Picks the encoder from the extension, ignoring case. "A.PNG" gives PNG, and ".webp" gives
 * lossless WebP on R and later or the older WEBP constant before R. Any other name, ".gif"
 * included, gives JPEG.
 */
private fun String.getCompressFormat(): Bitmap.CompressFormat {
    val code = this.lowercase()
    return if (code.endsWith(".png")) {
        Bitmap.CompressFormat.PNG
    } else if (code.endsWith(".webp")) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            Bitmap.CompressFormat.WEBP_LOSSLESS
        } else {
            Bitmap.CompressFormat.WEBP
        }
    } else {
        Bitmap.CompressFormat.JPEG
    }
}

/**
 * On Q and later the primary external volume is named explicitly for both the Images and Video
 * collections.
 */
private fun getContentUri(mediaType: MediaType2): Uri {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        when (mediaType) {
            MediaType2.IMAGE -> MediaStore.Images.Media.getContentUri(
                MediaStore.VOLUME_EXTERNAL_PRIMARY,
            )

            MediaType2.VIDEO -> MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        }
    } else {
        when (mediaType) {
            MediaType2.IMAGE -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            MediaType2.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        }
    }
}

// 创建一条新的图片地址记录
private fun insertMedia(
    contentResolver: ContentResolver,
    displayName: String,
    mediaType: MediaType2,
    relativePath: String? = null,
    targetInfo: Ref.ObjectRef<File?>,
): Uri? {
    // Times are stored in seconds since the epoch, the unit DATE_ADDED and DATE_MODIFIED hold.
    val current = System.currentTimeMillis() / 1000
    // 设置图片参数
    val contentUri: Uri
    val values = ContentValues()
    // The MIME type comes from the lowercased extension. An unknown extension defaults to JPEG for
    // images and MP4 for videos.
    val code = displayName.lowercase()
    val type = when (mediaType) {
        MediaType2.IMAGE -> {
            when {
                code.endsWith(".png") -> "image/png"
                code.endsWith(".jpg") -> "image/jpeg"
                code.endsWith(".jpeg") -> "image/jpeg"
                code.endsWith(".webp") -> "image/webp"
                code.endsWith(".gif") -> "image/gif"
                else -> "image/jpeg"
            }
        }

        MediaType2.VIDEO -> {
            when {
                code.endsWith(".mp4") -> "video/mp4"
                code.endsWith(".avi") -> "video/avi"
                code.endsWith(".mkv") -> "video/x-matroska"
                code.endsWith(".mov") -> "video/quicktime"
                else -> "video/mp4"
            }
        }
    }
    values.put(MediaStore.MediaColumns.MIME_TYPE, type)
    values.put(MediaStore.MediaColumns.DATE_ADDED, current)
    values.put(MediaStore.MediaColumns.DATE_MODIFIED, current)
    val dirType = when (mediaType) {
        MediaType2.IMAGE -> Environment.DIRECTORY_PICTURES
        MediaType2.VIDEO -> Environment.DIRECTORY_MOVIES
    }

    // android 10及其以上存储方式与之前不同
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // On Q and later the row carries only a relative path such as "Pictures/Mengke", and the
        // system places the file. A null relativePath puts it at the top of Pictures or Movies.
        // IS_PENDING=1 holds the item pending until finishWrite clears it.
        val path = if (relativePath != null) {
            "$dirType/$relativePath"
        } else {
            dirType
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, path)
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        contentUri = getContentUri(mediaType)
        contentResolver.insert(contentUri, values)
    } else {
        // Before Q the absolute path is chosen here, so the directory has to exist first.
        val picturePath = Environment.getExternalStoragePublicDirectory(dirType)
        var localPath = if (relativePath != null) {
            File(picturePath, relativePath)
        } else {
            picturePath
        }
        if (!localPath.exists()) {
            // 如果目录不存在，尝试创建它
            val ret = localPath.mkdirs()
            if (!ret) {
                LogHelper.e("MediaExt","save: error: can't create directory")
                return null
            }
        }
        var file = File(localPath, displayName)
        val plantName = file.nameWithoutExtension
        val extension = file.extension
        var path = file.absolutePath
        // Avoids clashing with an existing file or row by adding a counter: if "cat.png" is taken,
        // "cat(1).png" is tried, then "cat(2).png", until findMediaByPath returns null.
        var existingUri = findMediaByPath(contentResolver, path, mediaType)
        var index = 1
        while (existingUri != null) {
            val newName = "$plantName(${index++}).$extension"
            file = File(localPath, newName)
            path = file.absolutePath
            existingUri = findMediaByPath(contentResolver, path, mediaType)
        }
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        path = file.absolutePath
        values.put(MediaStore.MediaColumns.DATA, path)
        LogHelper.e("MediaExt","save file: $path")
        // Hands the final File back for finishWrite's size update and scan; on Q and later
        // targetInfo stays null.
        targetInfo.element = file
        contentUri = getContentUri(mediaType)
        return contentResolver.insert(contentUri, values)
    }
}

private fun openOutputStream(
    contentResolver: ContentResolver,
    uri: Uri,
): OutputStream? {
    // Only FileNotFoundException is caught and turned into null, which the callers answer by
    // deleting the inserted row.
    return try {
        contentResolver.openOutputStream(uri)
    } catch (e: FileNotFoundException) {
        LogHelper.e("MediaExt","save: open stream error: $e")
        return null
    }
}

@Suppress("KotlinConstantConditions", "SameParameterValue")
private fun findMediaByPath(
    contentResolver: ContentResolver,
    path: String,
    mediaType: MediaType2,
): Uri? {
    // Only the pre-Q save path uses this, so on Q and later it reports no match.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return null
    }
    val storageFile = File(path)
    // A readable file on disk counts as taken even without a MediaStore row. Otherwise the DATA
    // column is queried for the same absolute path.
    if (storageFile.canRead() && storageFile.exists()) { // 如果目标文件存在,返回uri的形式
        LogHelper.e("MediaExt","query: path: $path exists")
        return Uri.fromFile(storageFile)
    }
    val uri = getContentUri(mediaType)
    val projection = arrayOf(
        MediaStore.MediaColumns._ID,
        MediaStore.MediaColumns.DATA,
    )
    // 查询是否已经存在相同图片
    val query = contentResolver.query(
        uri, projection, MediaStore.Images.Media.DATA + " == ?",
        arrayOf(path), null,
    )
    query?.use {
        if (it.moveToNext()) {
            val idColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val id = it.getLong(idColumn)
            val existsUri = ContentUris.withAppendedId(uri, id)
            LogHelper.e("MediaExt","query: path: $path exists uri: $existsUri")
            return existsUri
        }
    }
    return null
}

fun Bitmap.saveBitmap(
    context: Context,
    displayName: String,
): Uri? {
    // Writes at quality 100, which PNG ignores, into the fixed subfolder. Returns the new content
    // Uri, or null when no row could be inserted or its stream could not be opened.
    val contentResolver = context.contentResolver
    val targetInfo = Ref.ObjectRef<File?>()
    val uri = insertMedia(contentResolver, displayName, MediaType2.IMAGE, "Mengke", targetInfo)
    if (uri == null) {
        LogHelper.w("MediaExt","insert: error: uri == null")
    } else {
        (openOutputStream(contentResolver, uri) ?: run {
            contentResolver.delete(uri, null, null)
            return null
        }).use { outputStream ->
            this.compress(
                displayName.getCompressFormat(),
                100,
                outputStream,
            )
            // Runs inside use, so the row is published before the output stream is closed.
            finishWrite(
                uri,
                context,
                contentResolver,
                targetInfo.element as File?,
            )
        }
        return uri
    }
    return null
}

fun Bitmap.saveCompressedBitmap(
    context: Context,
    displayName: String,
    relativePath: String = "Mengke",
): Uri? {
    val contentResolver = context.contentResolver
    val targetInfo = Ref.ObjectRef<File?>()
    val uri = insertMedia(
        contentResolver,
        displayName,
        MediaType2.IMAGE,
        relativePath,
        targetInfo,
    )
    if (uri == null) {
        LogHelper.w("MediaExt","insert: error: uri == null")
    } else {
        // This first encode goes into memory only to measure the size at quality 100.
        val tempStream = ByteArrayOutputStream()
        val compressFormat = displayName.getCompressFormat()
        var quality = 100
        this.compress(
            compressFormat,
            quality,
            tempStream,
        )
        // The threshold is 10 MB. A 12,000,000-byte result is 11,718 KB, which is above 10,240, so
        // the real write uses quality 75. A 5 MB result is written at 100. Either way the bitmap
        // is encoded a second time into the output stream.
        if (tempStream.toByteArray().size / 1024 <= 10 * 1024) {
            LogHelper.w("MediaExt","origin-image")
        } else {
            LogHelper.w("MediaExt","compress-image")
            quality = 75
        }
        (openOutputStream(contentResolver, uri) ?: run {
            contentResolver.delete(uri, null, null)
            return null
        }).use { outputStream ->
            this.compress(
                compressFormat,
                quality,
                outputStream,
            )
            finishWrite(
                uri,
                context,
                contentResolver,
                targetInfo.element as File?,
            )
        }
        tempStream.close()
        return uri
    }
    return null
}

@Throws(IOException::class)
fun InputStream.saveVideo(
    activity: FragmentActivity,
    displayName: String,
): Uri? {
    // Copies the whole input stream into a new Movies row in the fixed subfolder. Both streams,
    // including this receiver, are closed by use.
    val mediaType = MediaType2.VIDEO
    val contentResolver = activity.contentResolver
    val targetInfo = Ref.ObjectRef<File?>()
    val uri = insertMedia(contentResolver, displayName, mediaType, "Mengke", targetInfo)
    if (uri == null) {
        LogHelper.w("MediaExt","insert: error: uri == null")
    } else {
        // An IOException during the copy or the closes deletes the half-written row and is
        // rethrown to the caller, as @Throws declares.
        try {
            (openOutputStream(contentResolver, uri) ?: run {
                contentResolver.delete(uri, null, null)
                return null
            }).use { outputStream ->
                use { saveStream ->
                    saveStream.copyTo(outputStream)
                    finishWrite(
                        uri,
                        activity,
                        contentResolver,
                        targetInfo.element as File?,
                    )
                }
            }
        } catch (e: IOException) {
            contentResolver.delete(uri, null, null)
            throw e
        }
        return uri
    }
    return null
}
