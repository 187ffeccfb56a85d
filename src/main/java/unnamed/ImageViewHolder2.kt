/*
 * Row holder for a generated media item, whose showPlaceholder loads the placeholder drawable into
 * the image with center cropping.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R

class ImageViewHolder2(
    val adapter: GenMediaAdapter,
    val binding: ItemClawGenMediaBinding
) : RecyclerView.ViewHolder(binding.getRoot()) {

    fun showPlaceholder() {
        with(binding) {
            // Clearing this tag before loading the placeholder leaves no URL recorded on the image
            // while the placeholder shows.
            image.setTag(R.id.tagClawMediaLoadedUrl, null)
            Glide.with(image)
                .load(R.drawable.ic_gen_pic_placeholder)
                .placeholder(R.drawable.ic_gen_pic_placeholder)
                .centerCrop()
                .into(image)
        }
    }
}
