/*
 * Writes sourceBitmap to outputFile as a quality-100 JPEG, storing compress's success flag in
 * compressedOk; use closes the stream.
 */
package unnamed

import android.graphics.Bitmap
import java.io.File
import kotlin.jvm.internal.Ref

class BitmapJpegWriter(
    val outputFile: File,
    val compressedOk: Ref.BooleanRef,
    val sourceBitmap: Bitmap
) {
    fun write() {
        outputFile.outputStream().use { output ->
            compressedOk.element = sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
        }
    }
}
