package unnamed

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Helpers of the outline screen: the outline image file and the outline card lookup. */
object ImageSaver {
    /**
     * Writes [bitmap] as a JPEG named [fileName] into the app's cache folder (shared through the
     * file provider's cache path) and returns the file.
     */
    fun saveBitmap(bitmap: Bitmap, context: Context, fileName: String): File {
        val file = File(context.cacheDir, fileName)
        bitmap.saveToJpegFile(file)
        return file
    }

    /** The outline card of [outlineId] among [messages]; null when none matches. */
    fun buildOutlineCard(outlineId: String, messages: List<CardBase>): OutlineCard? =
        OutlineFragment.findCardById(outlineId, messages)
}
