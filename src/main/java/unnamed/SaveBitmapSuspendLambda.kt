/*
 * Saves a bitmap through MediaStoreHelper and returns the result as text. It returns null if the
 * context is null, the save throws, or the save returns null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope

suspend fun saveBitmapSuspend(
    scope: CoroutineScope,
    bitmap: Bitmap,
    context: Context?,
    imageTitle: String
): String? {
    return runCatching { MediaStoreHelper.saveBitmap(bitmap, context!!, imageTitle)?.toString() }.getOrNull()
}
