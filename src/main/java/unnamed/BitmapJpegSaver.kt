/*
 * Writes the bitmap as quality-100 JPEG and returns compress's result; the stream is closed even
 * on failure.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

inline fun Bitmap.saveToJpegFile(file: File): Boolean {
    return FileOutputStream(file).use {
        compress(Bitmap.CompressFormat.JPEG, 100, it)
    }
}
