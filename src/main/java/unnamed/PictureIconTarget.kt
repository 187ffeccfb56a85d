package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target of an SVG icon loaded [size] px square; the icon (or [errorRes] when the load fails
 * and it is not 0) goes to [onIcon].
 */
class PictureIconTarget(
    size: Int,
    private val errorRes: Int,
    private val onIcon: (Drawable) -> Unit
) : CustomTarget<PictureDrawable>(size, size) {
    override fun onResourceReady(resource: PictureDrawable, transition: Transition<in PictureDrawable>?) {
        onIcon(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        (errorDrawable ?: iconOf(errorRes))?.let(onIcon)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    private fun iconOf(res: Int): Drawable? = if (res == 0) null else ContextCompat.getDrawable(AppGlobalsAccess.getAppContext(), res)
}
