package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView

/**
 * Image target shared by several screens; [propertyIndex] selects which kind of holder
 * [viewHolder] is and which of its image views receive the loaded bitmap.
 */
class SwitchingImageTarget(
    private val propertyIndex: Int,
    private val viewHolder: Any
) : CustomTarget<Bitmap>() {
    fun applyBitmap(resource: Bitmap) {
        // propertyIndex must match the runtime type of viewHolder, or the cast throws. Any index
        // other than 2 is taken as a PreviewViewHolder.
        when (propertyIndex) {
            // Indexes 0 and 1 are in SwitchingImageTargetUnwired: no file constructs them.
            2 -> (viewHolder as AgentChatViewHolder).binding.ivModuleIcon.setImageBitmap(resource)
            else -> (((viewHolder as PreviewViewHolder).viewBinding.header) as ShapeableImageView).setImageBitmap(resource)
        }
    }

    /**
     * Nothing is reset on clear, so views keep the last bitmap.
     */
    override fun onLoadCleared(drawable: Drawable?) {}
    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        applyBitmap(resource)
    }
}
