/*
 * Shows each SlidesTemplate as a single image in a RecyclerView, loading a thumbnail URL into the
 * item's ShapeableImageView with Glide. The shared diffCallback lets ListAdapter work out item
 * changes when a new list is submitted.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView

internal class ImageListAdapter : ListAdapter<SlidesTemplate, RecyclerView.ViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only creates ImageListViewHolder, so this cast holds.
        val viewHolder = holder as ImageListViewHolder
        val item = this.getItem(position)
        val images = item.images
        val thumbs = item.imageThumbs
        // The URL is taken from resolveThumbnail for index 0, then the first thumbnail, then the
        // first full image. If both lists are empty, an empty string reaches Glide.
        val s = TalentImageUrls.resolveThumbnail(0, images, thumbs).ifBlank {
            (thumbs.firstOrNull() ?: "").ifBlank { item.images.firstOrNull() ?: "" }
        }
        Glide.with((viewHolder.binding.contentView as ShapeableImageView)).load(s).into((viewHolder.binding.contentView as ShapeableImageView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ImageListViewHolder(ItemViewBinding.inflateTemplate(LayoutInflater.from(parent.getContext()), parent))
    }

    companion object {
        @JvmField
        val diffCallback = EntryDiffCallback()
    }
}
