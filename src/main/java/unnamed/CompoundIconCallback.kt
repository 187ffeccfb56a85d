package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Places a loaded icon, [size] px square, at the start of [textView], [paddingDp] dp from the
 * text.
 */
class CompoundIconCallback(
    private val size: Int,
    private val textView: TextView,
    private val paddingDp: Int
) : (Drawable) -> Unit {
    override fun invoke(drawable: Drawable) {
        drawable.setBounds(0, 0, size, size)
        textView.compoundDrawablePadding = paddingDp.dpToPx()
        textView.setCompoundDrawablesRelative(drawable, null, null, null)
    }
}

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

/** Glide target of a raster icon; the icon (or [errorRes] when the load fails and it is not 0) goes to [onIcon]. */
class DrawableIconTarget(
    private val errorRes: Int,
    private val onIcon: (Drawable) -> Unit
) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        onIcon(resource)
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        (errorDrawable ?: if (errorRes == 0) null else ContextCompat.getDrawable(AppGlobalsAccess.getAppContext(), errorRes))?.let(onIcon)
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
