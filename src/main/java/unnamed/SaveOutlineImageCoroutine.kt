/*
 * Saves the bitmap through ImageSaver under a name such as <millis>_slides_outline.jpg and returns
 * whatever ImageSaver yields.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap

class SaveOutlineImageCoroutine(val bitmap: Bitmap, val context: Context) {
   suspend operator fun invoke(): Any? {
      return ImageSaver.saveBitmap(
         bitmap, context,
         (java.lang.System.currentTimeMillis()).toString() + "_slides_outline.jpg"
      )
   }
}
