package unnamed

import android.graphics.Bitmap
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shows a loaded bitmap only if the holder still shows the position that started the load.
 */
class ImageLoadListener2(private val position: Int, private val holder: PressableViewHolder, private val adapter: MediaListAdapter) : RequestListener<Any> {
    override fun onLoadFailed(error: GlideException?, model: Any?, target: Target<Any>, isFirstResource: Boolean): Boolean = false
    override fun onResourceReady(resource: Any, model: Any, target: Target<Any>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        val bitmap = resource as Bitmap
        // The holder may have been rebound while loading, so a stale bitmap is ignored.
        if (position == holder.boundPosition) {
            holder.binding.imageView.setImageBitmap(bitmap)
            val currentPos = holder.bindingAdapterPosition
            // -1 means the holder has no adapter position. The cover is hidden only when this item
            // is the pager's current page.
            if (currentPos != -1) {
                val viewBinding = adapter.callbacks.controller.binding ?: return true
                if (currentPos == (viewBinding.footer as ViewPager2?)?.currentItem) {
                    adapter.callbacks.controller.hideCover()
                }
            }
        }
        return true
    }
}
