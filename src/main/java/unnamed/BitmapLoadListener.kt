/*
 * Glide listener for one media page's bitmap; it ignores any result that arrives after the holder
 * was rebound to another key. On success it sizes the page from the bitmap unless the view model
 * already holds video dimensions for that page. It then rebinds the page and hides the cover when
 * the page is the pager's current item. On failure it sets isPlaying and rebinds. Both callbacks
 * return false, so Glide still delivers the result to its target.
 */
package unnamed

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * 自定义图片加载监听器
 */
class BitmapLoadListener(
    val holder: ClawMediaPageHolder,
    val tag: String,
    val parent: ClawMediaPagerAdapter
) : RequestListener<Bitmap> {
    override fun onLoadFailed(exception: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        if (holder.currentKey != tag) return false
        
        holder.isPlaying = true
        val position = holder.bindingAdapterPosition
        if (position != RecyclerView.NO_POSITION) {
            holder.bind(position)
        }
        return false
    }
                
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        val bitmap = resource
        if (holder.currentKey == tag) {
            val uiState = parent.callbacks.host.getViewModel().state.value
            val position = holder.bindingAdapterPosition
            // Example: a 1080 by 1920 bitmap with a state videoWidth of 0 makes this false, so
            // updateAspectRatio(1080, 1920) runs.
            val validVideoSize =
                position != RecyclerView.NO_POSITION && uiState.currentIndex == position && uiState.videoWidth > 0 && uiState.videoHeight > 0

            if (!validVideoSize && bitmap.width > 0 && bitmap.height > 0) {
                holder.updateAspectRatio(bitmap.width, bitmap.height)
            }
            
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                holder.bind(currentPosition)
            }
            
            // 当前页正是该条目时隐藏封面
            if (position != RecyclerView.NO_POSITION) {
                // Uses the position captured before the rebind. A null binding or a null
                // ViewPager2 skips hiding the cover.
                val controller = parent.callbacks.host
                val binding = controller.binding
                if (binding != null) {
                    val viewPager = binding.viewPager as ViewPager2?
                    if (viewPager != null && position == viewPager.currentItem) {
                        controller.hideCover()
                    }
                }
            }
        }
        return false
    }
                
}
