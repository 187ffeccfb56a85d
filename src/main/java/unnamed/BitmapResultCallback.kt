package unnamed

import android.graphics.Bitmap
import kotlinx.coroutines.CancellableContinuation

// Resumes a waiting continuation: mode 0 with the bitmap and its number, any other mode with null.
class BitmapResultCallback(continuation: CancellableContinuation<Any?>, val mode: Int) : (Any?, Any?) -> Unit {
    val continuation: CancellableContinuation<Any?> = continuation

    override fun invoke(p1: Any?, p2: Any?) {
        when (mode) {
            0 -> {
                val bitmap = p1 as Bitmap
                val id = (p2 as Number).toInt()
                // An inactive continuation is not resumed.
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(MermaidImage(bitmap, id)))
                }
            }
            else -> {
                // These casts only check the argument types and throw ClassCastException on a
                // mismatch. Both values are then discarded.
                p1 as String
                p2 as Boolean
                if (continuation.isActive) {
                    continuation.resumeWith(Result.success(null))
                }
            }
        }
    }
}

/** A rendered mermaid diagram: its [bitmap] and the quality it was drawn at (MermaidImageRenderer's onSuccess). */
data class MermaidImage(val bitmap: Bitmap, val quality: Int)
