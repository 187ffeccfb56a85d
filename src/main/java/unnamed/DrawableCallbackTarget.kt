/*
 * Glide target that passes the loaded drawable to a CompoundDrawableSetter, or the error drawable
 * after a failed load, and does not call it when that error drawable is null; clearing does
 * nothing. mode only chooses the branch that runs.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class DrawableCallbackTarget(
    private val mode: Int,
    private val callback: CompoundDrawableSetter
) : CustomTarget<Drawable>() {

    override fun onLoadCleared(p0: Drawable?) {

    }

    override fun onResourceReady(
        p0: Drawable,
        p1: Transition<in Drawable>?
    ) {
        when (mode) {
            0 -> (p0 as Drawable).let {
                callback.invoke(it)
            }

            // Mode 1 casts the result to PictureDrawable, which throws ClassCastException for any
            // other drawable type.
            1 -> (p0 as PictureDrawable).let {
                callback.invoke(it)
            }

            else -> (p0 as Drawable).let {
                callback.invoke(it)
            }
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (mode) {
            0 -> errorDrawable?.let {
                callback.invoke(it)
            }

            1 -> errorDrawable?.let {
                callback.invoke(it)
            }

            else -> errorDrawable?.let {
                callback.invoke(it)
            }
        }
    }
}
