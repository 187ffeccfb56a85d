/*
 * LRU bitmap cache whose maxSize counts kilobytes: sizeOf divides each bitmap's byte count by
 * 1024, so a bitmap under 1024 bytes counts as 0.
 */
package unnamed

import android.graphics.Bitmap
import android.util.LruCache

class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.getByteCount() / 1024
    }
}
