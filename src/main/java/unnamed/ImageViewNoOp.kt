/*
 * Callback on an index and image view that does nothing; the companion holds shared instances for
 * variants 0 and 1.
 */
package unnamed

import androidx.appcompat.widget.AppCompatImageView

class ImageViewNoOp(private val variant: Int) : (Int, AppCompatImageView) -> Unit {
    override fun invoke(p1: Int, p2: AppCompatImageView) {

    }

    companion object {
        val noOpZero: ImageViewNoOp = ImageViewNoOp(0)
        val noOpOne: ImageViewNoOp = ImageViewNoOp(1)
    }
}
