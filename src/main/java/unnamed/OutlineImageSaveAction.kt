/*
 * Saves the bitmap under a timestamped name through ImageSaver and returns its result.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

fun saveOutlineImage(bitmap: Bitmap, context: Context): Any? {
    val currentTimeMillis = System.currentTimeMillis()
    // Example: millis 123 gives the name 123_aippt_outline.jpg.
    val sb = StringBuilder(currentTimeMillis.toString())
    sb.append("_aippt_outline.jpg")
    return ImageSaver.saveBitmap(bitmap, context, sb.toString())
}
