/*
 * Shows generated images in zoomable photo views that Glide fills with watermarked bitmaps. Each
 * item layout's root must itself be the wrapper type, and the photo view is looked up by id,
 * failing fast if it is missing. The payload bind skips the reload and only refreshes the zoom
 * attacher.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.GenImageEntry
import com.solrodor.kmzs.business.generate.image.widget.PhotoViewWrapper

/** 图片详情列表 Adapter。 */
class ImageDetailAdapter(
    activity: BaseViewBindingActivity,
    mImages: ArrayList<GenImageEntry>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val images: List<GenImageEntry> = mImages

    val tag = "ImageDetailAdapter"

    override fun getItemCount(): Int = images.size

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_image_detail_layout, parent, false)
        // The exception names the missing id's resource, so a broken layout is identified at
        // creation rather than at bind.
        val photoView = ViewBindings.findChildViewById<PhotoView>(inflate, R.id.photoView)
            ?: throw NullPointerException("Missing required view with ID: ${inflate.resources.getResourceName(R.id.photoView)}")
        return BindingViewHolder5(this,
            ImageDetailBinding(inflate as PhotoViewWrapper, photoView, 1))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BindingViewHolder5) {
            val item = images[position]
            val photoView = holder.binding.photoView
            photoView.transitionName = ""
            // The cache option value joins tag and image with an underscore, so this adapter's
            // watermarked bitmaps get their own key.
            Glide.with(photoView.context)
                .asBitmap()
                .load(item.image)
                .set(ImageCacheConfig.memoryCacheKey, "${tag}_${item.image}")
                .transform(WatermarkTransformation())
                .listener(RequestListenerAdapter(2, holder))
                .into(photoView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int,
                                  list: MutableList<Any>) {
        // With no payloads, this falls back to the full bind, which reloads the image.
        if (list.isEmpty()) {
            super.onBindViewHolder(holder, i, list)
        } else if (holder is BindingViewHolder5) {
            // With payloads, only the zoom matrix is updated; a null attacher means nothing
            // happens.
            holder.binding.photoView.attacher?.update()
        }
    }
}
