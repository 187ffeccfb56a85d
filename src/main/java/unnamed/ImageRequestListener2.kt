package unnamed

import android.view.View
import com.solrodor.kmzs.R

/**
 * Every branch returns false. Otherwise the view's layer type follows the outcome: software once a
 * resource is ready, none after a failure.
 */
class ImageRequestListener2(private val mType: Int) : ImageRequestListener {
    override fun onLoadFailed(e: GlideException?, target: ImageTarget): Boolean {
        if (mType == 0) {
            showResource(R.string.str_obs_glide_debug_fail)
            return false
        } else {
            e?.logRootCauses("Feeling")
            (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_NONE, null)
            return false
        }
    }

    override fun onResourceReady(resource: Any, model: Any, target: ImageTarget?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        if (mType == 0) {
            return false
        } else {
            (target as? ImageViewTarget<*>)?.view?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            return false
        }
    }
}
