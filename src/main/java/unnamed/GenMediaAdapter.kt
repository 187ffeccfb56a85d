/*
 * Shows HomeFileBean items as media tiles in a RecyclerView and styles each tile by bean.status: 0
 * shows a spinner, 2 shows a placeholder with a retry button when retryEnabled is set, and other
 * values hide both, with status 1 also loading the image. updateItems diffs the held list against
 * the new one before it swaps the contents. Images come from bitmapCache when it has the item's
 * key and from Glide otherwise. A view tag records the URL that a view last requested, and
 * onViewRecycled clears both the tag and the Glide load.
 */
package unnamed

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean
import com.solrodor.kmzs.bean.isVideoFile

class GenMediaAdapter(
    private val onRetry: (HomeFileBean) -> Unit,
    private val onOpen: (HomeFileBean, View, RecyclerView.ViewHolder?) -> Unit,
    private val bitmapCache: Map<String, Bitmap>?,
    private val retryEnabled: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<HomeFileBean>()

    /** The files the grid shows now. */
    val currentItems: List<HomeFileBean> get() = items

    fun updateItems(next: List<HomeFileBean>) {
        // The diff runs synchronously against the old contents of items, which are cleared right
        // after; moves are not detected.
        val diff = DiffUtil.calculateDiff(HomeFileDiffCallback(items, next), false)
        items.clear()
        items.addAll(next)
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemClawGenMediaBinding.inflate(inflater, parent, false)
        return ImageViewHolder2(this, binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ImageViewHolder2
        val bean = items[position]
        val isVideo = bean.isVideoFile()

        holder.binding.apply {
            play.visibility = if (isVideo && bean.status == 1) View.VISIBLE else View.GONE
            when(bean.status) {
                // 加载中
                0 -> {
                    holder.showPlaceholder()
                    ivRetryLoad.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    play.visibility = View.GONE
                }
                // 加载失败
                2 -> {
                    holder.showPlaceholder()
                    ivRetryLoad.visibility = if (retryEnabled) View.VISIBLE else View.GONE
                    progressBar.visibility = View.GONE
                    play.visibility = View.GONE
                }
                else -> {
                    ivRetryLoad.visibility = View.GONE
                    progressBar.visibility = View.GONE
                }
            }
            // Both listeners are set again on every bind, so a recycled view calls back with the
            // bean at its current position rather than an earlier one.
            ivRetryLoad.setDebouncedClickListener {
                onRetry.invoke(bean)
            }
            image.transitionName = ""
            container.setDebouncedClickListener {
                onOpen.invoke(bean, container, holder)
            }

            if (bean.status == 1) {
                val raw = bean.presignUrl.orEmpty().trim()
                // The cache key prefers the trimmed presigned URL and falls back to localPath; if
                // both are blank, key is null and the cache is not consulted.
                val key = raw.ifBlank { bean.localPath.orEmpty() }.takeIf { it.isNotBlank() }
                val cachedBitmap = key?.let { bitmapCache?.get(it) }
                if (cachedBitmap != null) {
                    image.setTag(R.id.tagClawMediaLoadedUrl, key)
                    image.setImageBitmap(cachedBitmap)
                } else {
                    val cloudUrl = bean.presignUrl.orEmpty()
                    // Glide starts only when the view's tag differs from this URL, so rebinding an
                    // unchanged row keeps its image; a row with no presigned URL and no cached
                    // bitmap gets no load.
                    if (cloudUrl.isNotBlank() && image.getTag(R.id.tagClawMediaLoadedUrl) != cloudUrl) {
                        image.setTag(R.id.tagClawMediaLoadedUrl, cloudUrl)
                        val mediaRequest = Glide.with(image)
                            .asBitmap()
                            .load(cloudUrl)
                        if (isVideo) {
                            mediaRequest.apply(TimeoutRequestOptions.create())
                        }

                        mediaRequest
                            .placeholder(R.drawable.ic_gen_pic_placeholder)
                            .error(R.drawable.ic_gen_pic_placeholder)
                            .centerCrop()
                            .into(image)
                    }
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        holder as ImageViewHolder2
        // Clearing the tag makes the next bind request the image again, since the Glide clear
        // below empties the view.
        holder.binding.image.setTag(R.id.tagClawMediaLoadedUrl, null)
        Glide.with(holder.binding.image).clear(holder.binding.image)
        super.onViewRecycled(holder)
    }

}
