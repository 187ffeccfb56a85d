/*
 * Saves the bitmap and turns any failure, including a null context, into null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

suspend fun saveBitmapSafely(bitmap: Bitmap, context: Context?, path: String) =
    runCatching { MediaStoreHelper.saveBitmap(bitmap, context!!, path) }.getOrNull()
