package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.google.android.material.imageview.ShapeableImageView

/**
 * Image target shared by several screens; [propertyIndex] selects which kind of holder
 * [viewHolder] is and which of its image views receive the loaded bitmap.
 */
class SwitchingImageTarget(
    private val propertyIndex: Int,
    private val viewHolder: Any
) : ImageTarget2() {
    fun applyBitmap(resource: Bitmap) {
        // propertyIndex must match the runtime type of viewHolder, or the cast throws. Any index
        // other than 0 to 2 is taken as a PreviewViewHolder.
        when (propertyIndex) {
            0 -> {
                // Case 0 shows the same bitmap in both the primary and secondary images.
                val fragment = viewHolder as AgentSessionFragment2
                (fragment.requireBinding().primaryImage as ShapeableImageView).setImageBitmap(resource)
                (fragment.requireBinding().secondaryImage as ShapeableImageView).setImageBitmap(resource)
            }
            1 -> (((viewHolder as ThumbnailViewHolder).binding.imageView) as ShapeableImageView).setImageBitmap(resource)
            2 -> (viewHolder as AgentChatViewHolder).binding.imageView.setImageBitmap(resource)
            else -> (((viewHolder as PreviewViewHolder).binding.imageView) as ShapeableImageView).setImageBitmap(resource)
        }
    }

    /**
     * Nothing is reset on clear, so views keep the last bitmap.
     */
    override fun onLoadCleared(drawable: Drawable?) {}
    override fun onResourceReady(
        resource: Any,
        transition: ImageTransition?
    ) {
        // Throws if the loaded resource is not a Bitmap.
        applyBitmap(resource as Bitmap)
    }
}
