/*
 * Reads a column by name, falling back to 0, 0L or an empty string when the column is missing or
 * the read throws.
 */
package unnamed

import android.database.Cursor

fun Cursor.getIntOrDefault(columnName: String): Int {
    return runCatching {
        getInt(getColumnIndexOrThrow(columnName))
    }.getOrDefault(0)
}

fun Cursor.getLongOrDefault(columnName: String): Long {
    return runCatching {
        getLong(getColumnIndexOrThrow(columnName))
    }.getOrDefault(0L)
}

fun Cursor.getStringOrDefault(columnName: String): String? {
    return runCatching {
        getString(getColumnIndexOrThrow(columnName))
    }.getOrDefault("")
}
