/*
 * Shows a row of generated-media thumbnails, each with its provider's model logo, and marks one
 * item as selected. A full bind loads either the image thumbnail or the video preview, chosen by
 * whether mFrom is "image". It shows the selection overlay only on the row at selectedPosition.
 * Tapping the thumbnail or the logo reports the item through onClick. If the tapped row is a
 * different one, the tap moves selectedPosition and redraws the old and new rows with a payload,
 * which updates just the overlay without reloading images.
 */
package unnamed

import android.graphics.drawable.PictureDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solrodor.kmzs.bean.GenImageEntry

class ImageThumbnailAdapter(
    private val mImages: ArrayList<GenImageEntry>,
    private var selectedPosition: Int,
    private val mFrom: String,
    private val onClick: (item: GenImageEntry) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Also serves as the prefix of the cache-key option set on each thumbnail load.
     */
    private val tag = "ImageThumbnailAdapter"

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ViewBindingHolder<ItemImageThumbnailLayoutBinding>
        val item = mImages[position]
        // Any other mFrom value uses the video preview fields.
        val previewThumbUrl = if (mFrom == "image")
            TalentImageUrls.resolve(item.image, item.imageThumbUrl)
        else
            TalentImageUrls.resolve(item.videoPreviewImage, item.videoPreviewThumbUrl)

        // Each thumbnail is loaded at 60dp square. The cache-key option joins this adapter's tag
        // with the URL, so this adapter's requests get a key apart from other screens that load
        // the same URL.
        Glide.with(holder.itemView.context)
            .load(previewThumbUrl)
            .set(ImageCacheConfig.memoryCacheKey, "${tag}_$previewThumbUrl")
            .override(60.dpToPx(), 60.dpToPx())
            .into(holder.binding.ivImageInfo)

        val modelIcon = item.icon ?: ""

        // SVG icons must be decoded as a PictureDrawable, while other icons use the default
        // request. Both paths fall back to the provider's model icon on error.
        if (FileDirs.isSvg(modelIcon)) {

            Glide.with(holder.itemView.context)
                .`as`(PictureDrawable::class.java)
                .load(modelIcon)
                .error(ProviderIcons.getVideoModelIcon(item.provider))
                .listener(ImageRequestListener2(1))
                .into(holder.binding.ivModelLogo)

        } else {
            Glide.with(holder.itemView.context)
                .load(modelIcon)
                .error(ProviderIcons.getVideoModelIcon(item.provider))
                .into(holder.binding.ivModelLogo)
        }

        // The check uses the holder's current adapter position, to match the positions the click
        // handlers store.
        holder.binding.viewImageInfo.visibility =
            if (this.selectedPosition != holder.absoluteAdapterPosition) View.INVISIBLE else View.VISIBLE
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        holder as ViewBindingHolder<ItemImageThumbnailLayoutBinding>
        // With no payload this becomes a full bind through the two-argument overload. The payload
        // sent by the click handlers refreshes only the overlay visibility.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            holder.binding.viewImageInfo.visibility =
                if (this.selectedPosition != holder.absoluteAdapterPosition) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return this.mImages.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemImageThumbnailLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewBindingHolder(binding).apply {
            // The thumbnail and logo listeners run the same logic. NO_POSITION means the holder is
            // no longer bound to a row, so the tap is ignored.
            binding.ivImageInfo.setDebouncedClickListener {
                val position = absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                val item = mImages[position]
                onClick.invoke(item)
                // The old index is kept in a local so its row is redrawn before the field moves.
                // For example, with 2 selected, tapping 5 redraws 2, sets 5 and redraws 5. Tapping
                // 2 again still calls onClick but redraws nothing.
                val selectedPosition = this@ImageThumbnailAdapter.selectedPosition
                selectedPosition.takeIf { it != position }?.run {
                    notifyItemChanged(selectedPosition, true)
                    this@ImageThumbnailAdapter.selectedPosition = position
                    notifyItemChanged(this@ImageThumbnailAdapter.selectedPosition, true)
                }
            }

            binding.ivModelLogo.setDebouncedClickListener {
                val position = absoluteAdapterPosition
                if (position == RecyclerView.NO_POSITION) {
                    return@setDebouncedClickListener
                }
                val item = mImages[position]
                onClick.invoke(item)
                val selectedPosition = this@ImageThumbnailAdapter.selectedPosition
                selectedPosition.takeIf { it != position }?.run {
                    notifyItemChanged(selectedPosition, true)
                    this@ImageThumbnailAdapter.selectedPosition = position
                    notifyItemChanged(this@ImageThumbnailAdapter.selectedPosition, true)
                }
            }
        }
    }
}
