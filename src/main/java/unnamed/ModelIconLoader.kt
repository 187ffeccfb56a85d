/*
 * Loads model icons into image views with Glide, decoding SVG URLs as PictureDrawable and others
 * with the default request. The view tag under tagModelIconUrl records the URL a view was last
 * given. loadIconWithCache checks a shared bitmap map keyed by URL before decoding a square bitmap
 * into a BitmapTarget.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.gif.GifOptions
import com.solrodor.kmzs.R
import java.util.concurrent.ConcurrentHashMap

object ModelIconLoader {

    /**
     * Thread-safe map; a recycled entry is not removed here, just bypassed by loadIconWithCache.
     */
    val bitmapCache = ConcurrentHashMap<String, Bitmap>()
    /**
     * Computed once on first access and used as both width and height of bitmap requests.
     */
    val placeholderSize: Int by lazy { DimenValueFunction() as Int }

    fun loadModelIcon(imageView: AppCompatImageView, picUrl: String?) {
        val iconResId = R.drawable.icon_model_logo_default
        val stringOrEmpty = picUrl?.trim().orEmpty()
        // Example: after "a.png" is loaded, a call with " a.png " trims to the same tag and does
        // nothing.
        if (imageView.getTag(R.id.tagModelIconUrl) != stringOrEmpty) {
            imageView.setTag(R.id.tagModelIconUrl, stringOrEmpty)
            val finalTarget = when {
                // An empty URL cancels any pending load and shows the default logo; the return
                // skips into().
                stringOrEmpty.isEmpty() -> {
                    Glide.with(imageView).clear(imageView)
                    imageView.setTag(R.id.tagModelIconUrl, stringOrEmpty)
                    imageView.setImageResource(iconResId)
                    return
                }

                // Only the SVG branch applies CenterCrop.
                ContextSetupUtil.isSvgUrl(stringOrEmpty) -> Glide.with(imageView.context)
                    .`as`(PictureDrawable::class.java)
                    .load( stringOrEmpty)
                    .error( iconResId)
                    .placeholder( iconResId)
                    .set(GifOptions.DISABLE_ANIMATION, true)
                    .transform(CenterCrop())

                else -> Glide.with(imageView.context)
                    .load( stringOrEmpty)
                    .error( iconResId)
                    .placeholder( iconResId)
                    .set(GifOptions.DISABLE_ANIMATION, true)
            }
            finalTarget.into(imageView)
        }
    }

    /**
     * Unlike loadModelIcon, there is no tag check, no error drawable and no GIF setting.
     */
    fun loadIcon(imageView: ImageView, iconUrl: String, placeholderResId: Int) {

        if (ContextSetupUtil.isSvgUrl(iconUrl)) {
            val request = Glide.with(imageView.context)
                .`as`(PictureDrawable::class.java)
                .load(iconUrl)

                .placeholder( placeholderResId)
                .transform(CenterCrop())
            request.into(imageView)
        } else {
            val request = Glide.with(imageView.context)
                .load(iconUrl)
                .placeholder( placeholderResId)
            request.into(imageView)
        }
    }

    fun loadIconWithCache(
        imageView: AppCompatImageView,
        iconUrl: String,
        placeholderResId: Int,
        grayscale: Boolean
    ) {
        // The filter is set or cleared on every call, so a reused view never keeps an old grey
        // tint.
        if (grayscale) {
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            imageView.colorFilter = ColorMatrixColorFilter(colorMatrix)
        } else {
            imageView.clearColorFilter()
        }

        // Set before the cache lookup so the tag holds the latest URL even when a cached bitmap is
        // shown.
        imageView.setTag(R.id.tagModelIconUrl, iconUrl)
        val cached = bitmapCache[iconUrl]
        // A recycled bitmap cannot be drawn, so it falls through to a fresh load.
        if (cached != null && !cached.isRecycled) {
            imageView.setImageBitmap(cached)
            return
        }

        val request = Glide.with(imageView.context)
            .asBitmap()
            .load(iconUrl)
            .placeholder(placeholderResId)
            .set(GifOptions.DISABLE_ANIMATION, true)
            .override(placeholderSize, placeholderSize)
        request.into(BitmapTarget(iconUrl, imageView, placeholderSize, placeholderSize))
    }

}
