/*
 * A Glide CustomTarget that delivers a loaded bitmap to one of two destinations, chosen by the
 * constructor that was used. Type 0 sets the background of an ImageDetailPageBase's root view with
 * a crossfade. Any other type caches a copy of the bitmap and shows it in an image view. Both
 * paths drop results that no longer match what is on screen: the page's lastPreviewImage or the
 * view's tag must still equal url. onResourceReady routes every bitmap to handleBitmap, and
 * onLoadFailed acts only on the image-view path.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.solrodor.kmzs.R

class BitmapTarget : CustomTarget<Bitmap> {
    /**
     * Uses the no-argument CustomTarget constructor, so the bitmap is requested at CustomTarget's
     * default size.
     */
    constructor(target: ImageDetailPageBase, url: String) {
        type = 0
        this.target = target
        this.url = url
    }

    /**
     * Requests the bitmap scaled to ow by oh pixels.
     */
    constructor(url: String, view: AppCompatImageView, ow: Int, oh: Int) : super(ow, oh) {
        type = 1
        this.url = url
        this.target = view
    }

    /**
     * 0 selects the page-background path and any other value the image-view path; the casts in
     * handleBitmap rely on target being an ImageDetailPageBase for 0 and an image view otherwise.
     */
    val type: Int
    val url: String
    val target: Any

    @SuppressLint("UseKtx")
    fun handleBitmap(loaded: Bitmap) {
        when (type) {
            0 -> {
                val target = target as ImageDetailPageBase
                // A result that arrives after the activity is finishing or destroyed is discarded
                // without touching its views.
                if (target.activity.isFinishing || target.activity.isDestroyed) return
                // If lastPreviewImage has since moved to another url, this late result is ignored,
                // so the newer preview's background is kept.
                if (url != target.lastPreviewImage) return
                val newBitmap = BitmapDrawable(target.activity.resources, loaded)

                val currentBackground = target.binding.rootView.background
                if (currentBackground != null) {
                    // Crossfade from the old background to the new bitmap over 200 ms; crossfade
                    // is enabled so the old layer fades out instead of staying drawn beneath the
                    // new one.
                    val transitionDrawable = TransitionDrawable(
                        arrayOf(
                            currentBackground,
                            newBitmap
                        )
                    )
                    transitionDrawable.isCrossFadeEnabled = true
                    target.binding.rootView.background = transitionDrawable
                    transitionDrawable.startTransition(200)
                } else {
                    // With no earlier background there is nothing to fade from, so the bitmap is
                    // set directly.
                    target.binding.rootView.background = newBitmap
                }
            }

            else -> {
                // 复制 Bitmap 后再缓存和显示
                val safeBitmap = loaded.copy(loaded.config ?: Bitmap.Config.ARGB_8888, false)!!
                // The copy is cached under url before the tag check, so the cache is filled even
                // when the view has moved on to another url.
                ModelIconLoader.bitmapCache[url] = safeBitmap
                val iv = target as ImageView
                // Reused views are tagged with the url they currently want; a mismatch means this
                // result belongs to an older binding.
                if (iv.getTag(R.id.tagModelIconUrl) == url) {
                    iv.setImageBitmap(safeBitmap)
                }
            }
        }
    }

    /**
     * Left empty: neither the background nor the view is reset when the load is cleared.
     */
    override fun  onLoadCleared(placeholder: Drawable?) {}

    /**
     * Type 0 failures leave the current background in place.
     */
    override fun onLoadFailed(errorDrawable: Drawable?) {
        when (type) {
            1 -> {
                val iv = target as ImageView
                if (iv.getTag(R.id.tagModelIconUrl) == url) {
                    iv.setImageDrawable(errorDrawable)
                }
            }
        }
    }

    override fun onResourceReady(
        resource: Bitmap,
        transition: Transition<in Bitmap>?
    ) {
        when (type) {
            0 -> handleBitmap(resource)
            else -> {
                handleBitmap(resource)
            }
        }
    }
}
