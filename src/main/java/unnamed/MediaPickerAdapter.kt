/*
 * Shows ImageMedia items in a RecyclerView grid and loads each image with Glide at a square size
 * equal to the cell width. boundHolders holds the holders between bind and recycle:
 * onBindViewHolder adds them and onViewRecycled removes them. Because of this, the
 * notifyDataDiffChanged overloads can rebind selection state on live holders directly, without an
 * adapter notify. Taps on a row go to onMediaClick, and taps on the select icon go to
 * ItemClickListener2.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.media.picker.PickerConfig
import com.media.picker.R
import com.media.picker.bean.ImageMedia

class MediaPickerAdapter(
    val mConfig: PickerConfig,
    val mInterceptors: ArrayList<MediaFilter>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val mediaList = ArrayList<ImageMedia>()
    /**
     * A HashSet, so rebinding the same holder never adds it twice; it holds only holders that are
     * bound and not yet recycled.
     */
    val boundHolders = HashSet<MediaPickerViewHolder>()

    var onMediaClick: ((ImageMedia, Int) -> Unit)? = null
    var onSelectChanged: ((ImageMedia, Boolean, Int) -> Unit)? = null

    fun notifyDataDiffChanged(payload: Bundle?) {
        boundHolders.forEach {
            val adapterPosition = it.bindingAdapterPosition
            // Holders with NO_POSITION are skipped, because they have no valid index into
            // mediaList.
            if (adapterPosition != RecyclerView.NO_POSITION) {
                bindSelectStatus(it, adapterPosition, payload)
            }
        }
    }

    /**
     * Only holders whose current position equals the argument are rebound; if none matches,
     * nothing happens.
     */
    fun notifyDataDiffChanged(position: Int, payload: Bundle?) {
        boundHolders.forEach {
            if (it.bindingAdapterPosition == position) {
                bindSelectStatus(it, it.bindingAdapterPosition, payload)
            }
        }
    }

    fun bindSelectStatus(holder: MediaPickerViewHolder, position: Int, payload: Bundle?) {
        // A null payload, or one without notify_select_status set to true, leaves the holder as it
        // is.
        if (payload?.getBoolean("notify_select_status", false) == true) {
            holder.bindMedia(mediaList[position])
        }
    }

    override fun getItemCount(): Int = mediaList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MediaPickerViewHolder).apply {
            // Registering here lets later notifyDataDiffChanged calls reach this holder.
            boundHolders.add(this)
            val item = mediaList[position]
            bindMedia(item)
            val binding = this.viewBinding
            // Before layout the image width is 0, so the size falls back to screen width divided
            // by columnCount, with columnCount kept at 1 or more. For example, 1080 px over 4 columns
            // gives 270 px.
            val requestWidth = binding.image.width.takeIf { it > 0 } ?: (itemView.resources.displayMetrics.widthPixels / adapter.mConfig.columnCount.coerceAtLeast(1))
            val requestSize = requestWidth
            val requestManager = Glide.with(itemView)
            // A selected item loads thumbnailUri first and falls back to uri when it is null; an
            // unselected item always loads uri.
            val rawThumbnail = if (item.selected) item.thumbnailUri else null
            val requestBuilder = requestManager.load(rawThumbnail ?: item.uri)
                .placeholder(R.drawable.mp_loading_img_placeholer)
                .centerCrop()
                .override(requestSize, requestSize)
            // A selected item also gets a thumbnail request for uri, cropped and sized like the
            // main request; it only applies when uri is non-null.
            if (item.selected) {
                val mediaThumbnail = item.uri
                if (mediaThumbnail != null) {
                    requestBuilder.thumbnail(
                        requestManager.load(mediaThumbnail)
                            .centerCrop()
                            .override(requestSize, requestSize)
                    )
                }
            }
            requestBuilder.into(binding.image)
            // The duration label is shown only for selected items and is filled from modifiedDate
            // through TimeFormat.formatDuration.
            binding.tvDuration.visibility = if (item.selected) View.VISIBLE else View.GONE
            if (item.selected) {
                binding.tvDuration.text = TimeFormat.formatDuration(item.modifiedDate)
            }
            // The listener captures the position at bind time, so the position passed to
            // onMediaClick is the one from the last bind.
            itemView.setOnClickListener { adapter.onMediaClick?.invoke(item, position) }
            val selectListener = ItemClickListener2(item, adapter, position, this, 3)
            binding.icSelect.setOnClickListener(selectListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_image_media_item, parent, false)
        // missingId always holds the id currently being looked up, so the exception below names
        // the first required child view that is absent from the layout.
        var missingId = R.id.ic_select
        val icSelect = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
        if (icSelect != null) {
            missingId = R.id.image
            val image = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (image != null) {
                missingId = R.id.tv_duration
                val tvDuration = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (tvDuration != null) {
                    return MediaPickerViewHolder(
                        this,
                        ChatItemViewBinding(view as ConstraintLayout, icSelect, image, tvDuration, 0)
                    )
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as MediaPickerViewHolder).apply {
            super.onViewRecycled(this)
            // Removing the holder stops diff notifications to a recycled view. Clearing Glide
            // stops an earlier load from landing on the reused ImageView.
            boundHolders.remove(this)
            Glide.with(itemView).clear(viewBinding.image)
        }
    }
}
