/*
 * A Glide bitmap listener that toggles the watermark on a WaterImageView: a failed load turns it
 * off, and a ready bitmap turns it on. Every type value takes the same action. Each callback
 * returns false, so Glide still delivers the bitmap or the error to its target as usual.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.solrodor.kmzs.business.generate.image.widget.WaterImageView

internal class WaterMarkRequestListener(
    private val target: WaterImageView,
    private val type: Int
): RequestListener<Bitmap> {


    override fun onLoadFailed(
        e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean
    ): Boolean {
        when (type) {
            0 -> {
                this.target.setIsShowWater(false)
            }
            else -> {
                this.target.setIsShowWater(false)
            }
        }
        // false leaves the failure to Glide's normal handling, such as an error drawable.
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {

        when (type) {
            0 -> {
                return showWatermark(resource, model, dataSource);
            }
            else -> {
                return showWatermark(resource, model, dataSource);
            }
        }
    }

    /**
     * Returning false lets Glide still set the bitmap on its target after the watermark is
     * enabled.
     */
    private fun showWatermark(resource: Bitmap, model: Any, dataSource: DataSource): Boolean {
        when (type) {
            0 -> {
                this.target.setIsShowWater(true)
                return false;
            }
            else -> {
                this.target.setIsShowWater(true)
                return false;
            }
        }
    }
}
