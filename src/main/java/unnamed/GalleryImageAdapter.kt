/*
 * Binds each row to the item at the same index of ImageMediaSelector.selectedMedia, which
 * getItemCount also reads, so that list and the adapter's notifications must change together. Rows
 * are styled by deleteMode, filled by Glide with a square center-cropped image, and show a
 * duration only for items whose selected flag is set. A row click passes the item to onItemClick,
 * a delete-icon click passes the item and its position to onItemAction, and the row equal to
 * selectedMedia is marked selected.
 */
package unnamed

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.media.picker.R
import com.media.picker.bean.ImageMedia

/**
 * Adapter over the shared ImageMediaSelector.selectedMedia list. deleteMode is fixed per instance
 * and switches every row between delete style and framed style.
 */
class GalleryImageAdapter(val deleteMode: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((ImageMedia) -> Unit)? = null
    var onItemAction: ((ImageMedia, Int) -> Unit)? = null
    /**
     * Row marked selected when it equals this value; while null, binding leaves each row's
     * selected state untouched.
     */
    var selectedMedia: ImageMedia? = null

    /**
     * missingId always holds the id just looked up, so the exception names the first view the
     * layout lacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_select_gallery_item, parent, false)
        var missingId = R.id.delete
        val deleteView = ViewBindings.findChildViewById<ImageView>(view, missingId)
        if (deleteView != null) {
            missingId = R.id.image
            val imageView = ViewBindings.findChildViewById<ShapeableImageView>(view, missingId)
            if (imageView != null) {
                missingId = R.id.tv_duration
                val durationView = ViewBindings.findChildViewById<AppCompatTextView>(view, missingId)
                if (durationView != null) {
                    val binding = GalleryItemBinding(view as ConstraintLayout, deleteView, imageView, durationView, 1)
                    return GalleryImageViewHolder(this, binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bindingHolder = holder as GalleryImageViewHolder
        val mediaData = ImageMediaSelector.selectedMedia[position] as ImageMedia
        val viewBinding = bindingHolder.binding
        val ivImage = viewBinding.imageView as ShapeableImageView
        // Delete style uses no stroke and no padding. Framed style pads by the stroke width cut to
        // an int, e.g. a 2.5px stroke gives 2px on each side, so the image sits inside its stroke.
        if (this.deleteMode) {
            viewBinding.deleteView.visibility = View.VISIBLE
            ivImage.setStrokeColorResource(R.color.gallery_delete_image_stroke_color)
            ivImage.setStrokeWidth(0.0f)
            ivImage.setPadding(0, 0, 0, 0)
        } else {
            viewBinding.deleteView.visibility = View.GONE
            ivImage.setStrokeColorResource(R.color.gallery_image_stroke_color)
            val strokeWidth = bindingHolder.itemView.context.resources.getDimension(R.dimen.gallery_image_stroke_width)
            ivImage.setStrokeWidth(strokeWidth)
            val padding = strokeWidth.toInt()
            ivImage.setPadding(padding, padding, padding, padding)
        }
        // On Q and later a Uri is loaded; below Q, unselected items load from their file path.
        val imgRequestBuilder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val requestBuilder = Glide.with(bindingHolder.itemView.context).asDrawable()
            // Selected items prefer thumbnailUri and fall back to uri; unselected ones use uri.
            val imageUri = if (!mediaData.selected) mediaData.uri else mediaData.thumbnailUri ?: mediaData.uri
            // Glide's load(Uri) gives android.resource URIs their theme and signature options itself.
            requestBuilder.load(imageUri)
        } else {
            val requestBuilder = Glide.with(bindingHolder.itemView.context).asDrawable()
            val imgPath = if (mediaData.selected) mediaData.thumbnailUri ?: mediaData.uri else mediaData.path
            requestBuilder.load(imgPath)
        }
        // Before the first layout the width is 0, which becomes null, so the size falls back to
        // mp_dp_58 in pixels.
        val width = ivImage.width
        val imgWidth = if (width <= 0) null else width
        val targetWidth = imgWidth ?: bindingHolder.itemView.resources.getDimensionPixelSize(R.dimen.mp_dp_58)
        val circleCrop = imgRequestBuilder.override(targetWidth, targetWidth).centerCrop()
        circleCrop.into(ivImage)
        val tvDuration = viewBinding.durationView as AppCompatTextView
        tvDuration.visibility = if (mediaData.selected) View.VISIBLE else View.GONE
        if (mediaData.selected) {
            // Text is set only when shown, so a hidden recycled row keeps its older text.
            tvDuration.text = TimeFormat.formatDuration(mediaData.modifiedDate)
        }
        // Passes the position captured at this bind.
        viewBinding.deleteView.setOnClickListener { bindingHolder.galleryAdapter.onItemAction?.invoke(mediaData, position) }
        val selectedMedia = this.selectedMedia
        if (selectedMedia != null) {
            ivImage.setSelected(mediaData == selectedMedia)
        }
        bindingHolder.itemView.setOnClickListener { this.onItemClick?.invoke(mediaData) }
    }

    override fun getItemCount(): Int = ImageMediaSelector.selectedMedia.size
}
