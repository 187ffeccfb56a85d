package unnamed

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solrodor.kmzs.R

/** The Glide debug page's views (page type 0). */
val ObsGlideDebugFragment.binding: GlideDebugBinding
    get() = bindingHolder as GlideDebugBinding

/** The image the debug page loads into. */
val GlideDebugBinding.container: AppCompatImageView
    get() = ivPreview

/** A request for the image at [url]. */
fun RequestManager.loadUrl(url: String): RequestBuilder<Drawable> = load(url)

/** The Glide debug page's request listener: a failed load shows a toast; Glide draws the result itself. */
fun ImageLoadListener(@Suppress("UNUSED_PARAMETER") kind: Int): RequestListener<Drawable> =
    object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            ToastUtils2.showResource(R.string.str_down_pic_fail)
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean,
        ): Boolean = false
    }
