/*
 * Glide target for a reused preview image: a result applies only while its request ID matches the
 * holder's current one, success shows the picture and failure shows the skeleton.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class TemplateImageTarget(
    private val requestId: Int, private val state: PreviewViewHolder2,
    private val isGif: Boolean, private val previewIcon: AppCompatImageView
) : CustomViewTarget<AppCompatImageView, Drawable>(previewIcon) {
    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?
    ) {
        // 只处理当前位置的请求结果，避免复用时图片错乱
        if (requestId != state.requestId) return

        previewIcon.setImageDrawable(resource)
        state.state = PreviewImageState.SHOWN
        state.showPreview()
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (requestId != state.requestId) return
        // A GIF whose icon already holds a drawable keeps showing it instead of falling back to
        // the skeleton.
        if (isGif && previewIcon.drawable != null) {
            state.state = PreviewImageState.SHOWN
            state.showPreview()
            return
        }
        state.state = PreviewImageState.EMPTY
        // GONE rather than INVISIBLE, so the empty icon takes no layout space.
        previewIcon.visibility = View.GONE
        state.showSkeleton()
    }

    /** The request was cleared (view recycled): drop the picture it set. */
    override fun onResourceCleared(placeholder: Drawable?) {
        previewIcon.setImageDrawable(placeholder)
    }
}
