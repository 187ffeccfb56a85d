/*
 * Handles Glide bitmap load results by branching on type in both callbacks. For type 0, a ready
 * bitmap is put into the binding's container image view and the controller's postponed transition
 * is started. A failed load also starts that transition. Every other type returns false from both
 * callbacks.
 */
package unnamed

import android.graphics.Bitmap
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * listener and binding are cast to concrete types only inside the type 0 branches.
 */
class ImageLoadListener(
    val listener: DefaultLifecycleObserver,
    val binding: ViewBinding,
    val type: Int,
) : RequestListener<Bitmap> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        // type 0 expects ClawMediaDetailController and WebUrlItemBinding; a mismatch throws
        // ClassCastException.
        when (type) {
            0 -> {
                (listener as ClawMediaDetailController).startPostponedTransition()
                // Returning false lets Glide go on to notify the target of the failure.
                return false
            }

            else -> {
                return false
            }
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (type) {
            // The bitmap is set before the transition starts, so the view already holds the image
            // when the transition runs.
            0 -> {
                ((binding as WebUrlItemBinding).container as AppCompatImageView).setImageBitmap(resource)
                (listener as ClawMediaDetailController).startPostponedTransition()
                // Returning true stops Glide from also handing the bitmap to the target, since it
                // was set by hand above.
                return true
            }

            // The other kinds' code is in ImageLoadListenerUnwired: no file constructs them.
            else -> return false
        }
    }
}
