/*
 * Delivers a Glide load result according to kind. Kind 0 renders a picture into a square bitmap
 * drawable and passes it to a callback function, while any other kind sets the bitmap on an
 * ImageViewHolder and starts its enter transition at size. Failures route the fallback drawable
 * the same way.
 */
package unnamed

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageLoadTarget(
    private val size: Int,
    private val kind: Int,
    private val target: Any,
) : CustomTarget<Any>() {
    override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {
        when (kind) {
            0 -> {
                // Draws the picture stretched into a size-by-size ARGB bitmap, so size 48 gives
                // 48x48 pixels whatever the picture's own bounds; resource must be a
                // PictureDrawable here, or the cast throws.
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).drawPicture((resource as PictureDrawable).picture, Rect(0, 0, size, size))
                val drawable = BitmapDrawable(Resources.getSystem(), bitmap)
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?

                callback.invoke(drawable)
            }

            else -> {
                val holder = target as ImageViewHolder
                holder.imageView.setImageBitmap(resource as Bitmap)
                holder.startEnterTransitionAt(size)
            }
        }
    }

    override fun onLoadCleared(drawable: Drawable?) {
    }

    override fun onLoadFailed(drawable: Drawable?) {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (Any?) -> Any?
                if (drawable != null) {
                    // With a null failure drawable the callback is never invoked.
                    callback(drawable)
                }
            }

            else -> {
                if (drawable != null) {
                    val holder = target as ImageViewHolder
                    holder.imageView.setImageDrawable(drawable)
                }
                val holder = target as ImageViewHolder
                val itemType = ImageViewHolder.ITEM_TYPE
                // Unlike kind 0, this branch starts the enter transition even when no drawable
                // arrived.
                holder.startEnterTransitionAt(size)
            }
        }
    }
}
