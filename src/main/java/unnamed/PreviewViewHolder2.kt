/*
 * Binds a slide page's number badge, cited-page border and click handler, and loads its preview
 * image with Glide behind a shimmering skeleton. Each new load increments requestId and hands the
 * new value, this holder and the image view to a TemplateImageTarget. currentUrl and state let
 * repeated calls for the same URL skip a new request. When an image is already visible, it is
 * frozen as a bitmap so it stays on screen while the next one loads.
 */
package unnamed

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifOptions

class PreviewViewHolder2(
    private val adapter: PageListAdapter2,
    internal val binding: ActivityEditImageBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Incremented by loadPreview and clearPreview, so each started load carries a fresh value.
     */
    internal var requestId = 0
    private var pendingTarget: TemplateImageTarget? = null
    private var currentUrl: String = ""
    /**
     * Becomes EMPTY in clearPreview and LOADING when a load starts. SHOWN is only read in this
     * class.
     */
    internal var state: PreviewImageState = PreviewImageState.EMPTY

    fun bind(position: Int, page: SlidesDocPage) {
        binding.tvBadge.text = (position + 1).toString()
        binding.tvBadge.visibility = if (adapter.chromeVisible) View.VISIBLE else View.GONE
        // The border shows only for a non-blank pageId that the adapter lists as cited.
        binding.selectedBorder.visibility =
            if (page.pageId.isNotBlank() && adapter.citedPageIds.contains(page.pageId)) View.VISIBLE else View.GONE
        binding.root.setOnClickListener(ClickHandler5(adapter, position, page))
    }

    fun loadPreview(url: String) {
        // A blank URL shows just the skeleton. Any existing image or pending load is cleared
        // first, unless the holder is already empty.
        if (url.isBlank()) {
            if (state == PreviewImageState.EMPTY && !hasPreview()) {
                showSkeleton()
            } else {
                clearPreview()
                binding.ivPreview.visibility = View.GONE
                showSkeleton()
            }
            return
        }
        // The same URL is already shown, so only visibility is refreshed and no request is made.
        if (url == currentUrl && state == PreviewImageState.SHOWN && hasPreview()) {
            showPreview()
            return
        }
        // The same URL is still loading, so the request is not restarted. Whatever is on screen is
        // kept, or the skeleton is shown.
        if (url == currentUrl && state == PreviewImageState.LOADING) {
            if (hasPreview()) {
                showPreview()
            } else {
                binding.ivPreview.visibility = View.INVISIBLE
                showSkeleton()
            }
            return
        }
        // For example, requestId 4 becomes 5, and only the target built below carries 5.
        val requestId = ++this.requestId
        val keepVisible = hasPreview()
        currentUrl = url
        state = PreviewImageState.LOADING
        // The snapshot is taken before cancelPending, so the picture on screen no longer depends
        // on the request being cleared.
        if (keepVisible) {
            holdCurrentPreview()
            cancelPending()
            showPreview()
        } else {
            // INVISIBLE keeps the view's layout size while the skeleton covers it.
            binding.ivPreview.visibility = View.INVISIBLE
            showSkeleton()
            cancelPending()
        }
        val imageTarget = TemplateImageTarget(
            requestId,
            this@PreviewViewHolder2,
            keepVisible,
            binding.ivPreview
        )
        pendingTarget = imageTarget
        val request = Glide.with(binding.ivPreview).load(url)
        // GIFs load as a still frame.
        val options = request.set(GifOptions.DISABLE_ANIMATION, true)
        options.into(imageTarget)
    }

    // Replaces the current drawable with a bitmap snapshot so it stays visible while the next image loads
    private fun holdCurrentPreview() {
        val image = binding.ivPreview
        val current = image.drawable ?: return
        // Before layout the view size is 0, so the drawable's intrinsic size is used. For example,
        // width 0 with intrinsic width 300 gives 300.
        val width = image.width.takeIf { it > 0 } ?: current.intrinsicWidth
        val height = image.height.takeIf { it > 0 } ?: current.intrinsicHeight
        // A drawable with no intrinsic size (such as -1) is left as it is.
        if (width <= 0 || height <= 0) return
        runCatching {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { bitmap ->
                Canvas(bitmap).also { canvas ->
                    current.setBounds(0, 0, width, height)
                    current.draw(canvas)
                }
            }
        }.getOrNull()?.let { bitmap ->
            image.setImageDrawable(BitmapDrawable(image.resources, bitmap))
        }
    }

    /**
     * The target is forgotten even when the Glide clear is skipped.
     */
    fun cancelPending() {
        val target = pendingTarget ?: return
        pendingTarget = null
        val imageView = binding.ivPreview
        // Glide.with rejects a destroyed Activity, so clearing is skipped in that case.
        if (imageView.context is Activity) {
            val activity = imageView.context as Activity
            if (activity.isDestroyed) return
        }
        Glide.with(imageView).clear(target)
    }

    private fun hasPreview(): Boolean {
        // INVISIBLE during loading does not count as a preview.
        return binding.ivPreview.visibility == View.VISIBLE && binding.ivPreview.drawable != null
    }

    fun clearPreview() {
        // Any load still in flight keeps an older id than the one set here.
        requestId++
        currentUrl = ""
        state = PreviewImageState.EMPTY
        cancelPending()
        binding.ivPreview.setImageDrawable(null)
    }

    fun showPreview() {
        binding.ivPreview.visibility = View.VISIBLE
        binding.skeletonLayer.visibility = View.GONE
        updateSkeleton()
    }

    internal fun showSkeleton() {
        binding.skeletonLayer.visibility = View.VISIBLE
        updateSkeleton()
    }

    /**
     * The shimmer runs only while the skeleton layer is visible, so showPreview stops it.
     */
    internal fun updateSkeleton() {
        if (binding.skeletonLayer.visibility == View.VISIBLE) {
            binding.skeletonLayer.startShimmer()
        } else {
            binding.skeletonLayer.stopShimmer()
        }
    }
}
