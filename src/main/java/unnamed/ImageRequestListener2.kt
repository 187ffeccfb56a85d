/*
 * Glide listener that branches on mType. Type 0 shows a failure string when a load fails. Any
 * other type logs the failure's root causes and sets the target image view's layer type: none on
 * failure, software on success.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ImageViewTarget

class ImageRequestListener2<T : Any>(private val mType: Int) : RequestListener<T> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>, isFirstResource: Boolean): Boolean {
        if (mType == 0) {
            showResource(R.string.str_obs_glide_debug_fail)
            // Every branch returns false, so Glide still applies its own handling of the result or
            // error to the target.
            return false
        } else {
            e?.logRootCauses("Feeling")
            (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_NONE, null)
            return false
        }
    }

    override fun onResourceReady(resource: T, model: Any, target: Target<T>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (mType == 0) {
            return false
        } else {
            (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            return false
        }
    }
}
