/*
 * Runs the CursorQuery's content resolver query and hands the cursor to queryFolders, closing it
 * afterwards; a null cursor returns silently.
 */
package unnamed

class CursorQueryCollector(val query: CursorQuery) {

    suspend fun run() {
        val cursor = query.context.getContentResolver().query(
            query.uri,
            query.projection,
            query.selection,
            query.selectionArgs,
            query.sortOrder
        ) ?: return
        cursor.use {cur->
            query.queryFolders(cur)
        }
    }
}
