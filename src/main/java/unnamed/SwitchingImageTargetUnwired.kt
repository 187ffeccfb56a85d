package unnamed

import android.graphics.Bitmap
import com.google.android.material.imageview.ShapeableImageView

/** SwitchingImageTarget's indexes 0 and 1: no file constructs them, and they need members no file holds. */
object SwitchingImageTargetUnwired {
    fun applyBitmap(propertyIndex: Int, viewHolder: Any, resource: Bitmap) {
        when (propertyIndex) {
            0 -> {
                // Case 0 shows the same bitmap in both the primary and secondary images.
                val fragment = viewHolder as AgentSessionFragment2
                (fragment.requireBinding().primaryImage as ShapeableImageView).setImageBitmap(resource)
                (fragment.requireBinding().secondaryImage as ShapeableImageView).setImageBitmap(resource)
            }
            1 -> (((viewHolder as ThumbnailViewHolder).binding.imageView) as ShapeableImageView).setImageBitmap(resource)
        }
    }
}
