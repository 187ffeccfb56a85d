/*
 * Feeds a RecyclerView that looks endless over a fixed image list. It reports Int.MAX_VALUE items
 * and binds each position modulo the list size, so scrolling wraps back to the first image. Each
 * bind loads the picture with Glide into ivImage, adding a thumbnail request when a thumbnail
 * address exists, and attaches a RequestListenerAdapter built from 3 and the holder.
 * onCreateViewHolder inflates item_image_layout and looks up its two image views by id, throwing
 * if either one is missing.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomePreChildObj

class ImagePreviewAdapter(
    val images: List<HomePreChildObj>
) : RecyclerView.Adapter<ImagePreviewViewHolder>() {

    override fun getItemCount(): Int = Int.MAX_VALUE // 无限循环

    override fun onBindViewHolder(holder: ImagePreviewViewHolder, position: Int) {
        val b = holder.binding
        // With an empty list nothing is loaded, so a reused holder keeps whatever it showed
        // before.
        if (images.isNotEmpty()) {
            // 取模实现无限循环
            val item = images[position % images.size]

            // With 3 images, position 7 maps to images[1].
            val picUrl = HomeItemFormatter.picUrl(item)
            val thumbUrl = HomeItemFormatter.thumbUrl(item).orEmpty()

            val listener = RequestListenerAdapter<android.graphics.drawable.Drawable>(3, holder)
            // Without a thumbnail there is a single request, and the big placeholder serves both
            // while loading and on error.
            if (thumbUrl.isBlank()) {
                Glide.with(holder.itemView.context)
                    .load(picUrl)
                    .placeholder(R.drawable.icon_home_holder_big_img)
                    .error(R.drawable.icon_home_holder_big_img)
                    .listener(listener)
                    .into(b.ivImage)
            } else {
                // picUrl is the main request and thumbUrl runs as its thumbnail request; a failure
                // shows the small placeholder.
                Glide.with(holder.itemView.context)
                    .load(picUrl)
                    .thumbnail(
                        Glide
                            .with(holder.itemView.context)
                            .load(thumbUrl)
                            .placeholder(R.drawable.icon_home_holder_big_img)
                    )
                    .error(R.drawable.icon_home_holder_small_img)
                    .listener(listener)
                    .into(b.ivImage)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImagePreviewViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_layout, parent, false)
        // id of the child view being looked up, reported when it is missing
        var id = R.id.ivBottomMask
        val ivBottomMask = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
        if (ivBottomMask != null) {
            id = R.id.ivImage
            val ivImage = ViewBindings.findChildViewById<AppCompatImageView>(view, id)
            if (ivImage != null) {
                val binding = ItemModelLogoBinding(view as FrameLayout, ivBottomMask, ivImage, 1)
                return ImagePreviewViewHolder(binding)
            }
        }
        // The message names the first view that was not found, because id was updated before each
        // lookup.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }
}
