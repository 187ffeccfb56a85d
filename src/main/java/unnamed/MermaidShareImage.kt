package unnamed

import android.graphics.Bitmap

/**
 * Pairs a bitmap with a separately recorded natural width.
 */
data class MermaidShareImage(
    val bitmap: Bitmap,
    val naturalWidth: Int,
) {
    /** [naturalWidth] under the share image's name; 0 when unknown. */
    val sourceWidth: Int get() = naturalWidth
}
