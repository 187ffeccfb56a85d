/*
 * Queries MediaStore for the newest images, sorted by date added with ties broken by descending
 * _ID, and capped at limit. Each row's _ID becomes a content URI appended to the caller's list. If
 * the query throws or yields no cursor, invoke returns null and adds nothing; otherwise it returns
 * Unit after reading all rows.
 */
package unnamed

import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore

class RecentImageQuery(
    val limit: Int,
    val context: Context,
    val uris: MutableList<Uri>
) {

    suspend operator fun invoke(): Unit? {
        var cursor: Cursor? = null
        try {
            val queryArgs = Bundle().apply {
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Images.Media.DATE_ADDED + " DESC", MediaStore.Images.Media._ID + " DESC")
                )
                putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            cursor = context.contentResolver.query(
                collection,
                ClawPptHelper.idColumns,
                queryArgs,
                null
            )
        } catch (e: Exception) {
            // 查询失败时按无结果处理
        }
        // The projection in ClawPptHelper.idColumns must include _ID, because
        // getColumnIndexOrThrow runs outside the try block.
        return cursor?.use { result ->
            val idColumn = result.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            while (result.moveToNext()) {
                val id = result.getLong(idColumn)
                // URIs are built on EXTERNAL_CONTENT_URI no matter which collection was queried.
                val uri = ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
                uris += uri
            }
        }
    }
}
