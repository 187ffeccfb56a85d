/*
 * Shows a list of reference images, each with its upload status, and loads local files or remote
 * URLs through Glide. A full bind sets the style, status, image and click handlers, while diff
 * payloads refresh only the style or the status. Tapping a cell's layout calls onReUpload.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

class ReferenceImageAdapter(internal val referImages: List<HomeFileBean>, onReUpload: () -> Any?) : DiffNotifyAdapter<RecyclerView.ViewHolder>() {
    private val onReUpload: () -> Any? = onReUpload

    override fun getItemCount() = referImages.size
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = WebUrlItemBinding.inflateAskImageItem(LayoutInflater.from(parent.context), parent)
        return FileItemViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holder = holder as FileItemViewHolder
        super.onBindViewHolder(holder, position)
        val bean = referImages[position]
        holder.apply {
            applyContainerStyle()
            bindStatus(bean)
            // A non-blank localPath wins; otherwise the URL is resolved from presignUrl and
            // thumbnailUrl.
            val uri =
                if (bean.localPath.isNullOrBlank()) TalentImageUrls.resolve(bean.presignUrl, bean.thumbnailUrl) else bean.localPath
            val image = viewBinding.header as ShapeableImageView
            Glide.with(itemView.context).load(uri)
                .placeholder(R.drawable.ic_gen_pic_placeholder)
                .error(R.drawable.ic_gen_pic_placeholder)
                .override(image.width, image.height)
                .into(image)
            image.setDebouncedClickListener(ClickActionLambda5(this@ReferenceImageAdapter, position, holder, 4))
            viewBinding.layout.setDebouncedClickListener { onReUpload() }
        }
    }

    override fun onNotifyDiffViewHolder(holder: RecyclerView.ViewHolder, position: Int, payload: Bundle?) {
        val holder = holder as FileItemViewHolder
        // A null payload changes nothing, and only the two flags below trigger partial updates.
        val bundle = payload ?: return
        if (bundle.getBoolean("update_file_layout", false)) {
            holder.applyContainerStyle()
        }
        if (bundle.getBoolean("update_file_upload_status", false)) {
            // The status is re-read from referImages, so the list must already hold the updated
            // bean when the payload is sent.
            holder.bindStatus(referImages[position])
        }
    }
}
