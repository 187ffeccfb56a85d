package unnamed

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shows a loaded image only if the holder still shows the position that started the load.
 */
class ImageLoadListener2(private val position: Int, private val holder: ClawMediaViewHolder, private val adapter: ClawMediaPagerAdapter) : RequestListener<Drawable> {
    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean = false
    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        // The holder may have been rebound while loading, so a stale image is ignored.
        if (position == holder.bindPosition) {
            holder.binding.photoView.setImageDrawable(resource)
            val currentPos = holder.bindingAdapterPosition
            // -1 means the holder has no adapter position. The cover is hidden only when this item
            // is the pager's current page.
            if (currentPos != -1) {
                val viewBinding = adapter.callbacks.controller.binding ?: return true
                if (currentPos == viewBinding.viewPager.currentItem) {
                    adapter.callbacks.controller.hideCover()
                }
            }
        }
        return true
    }
}
