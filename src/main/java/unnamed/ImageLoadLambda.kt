package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.CoroutineScope

/** Looks up the cached url of an image and loads it, or shows the error image when none is found. */
class ImageLoadLambda(
    val adapter: ImageGalleryPage,
    val originUrl: String,
    val holder: ImageViewHolder,
    val position: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * A null or blank cached url shows the error image. The enter transition still starts, so it
     * does not wait on a failed load.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val url = MediaFileCache.findCachedUrl(adapter.from, originUrl)
        if (url != null && !url.isBlank()) {
            holder.loadImage(position, url, originUrl)
            return
        }
        holder.imageView.setImageResource(R.drawable.ic_image_load_error)
        holder.startEnterTransitionAt(position)
    }
}
