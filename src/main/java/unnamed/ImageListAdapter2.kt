/*
 * Shows a list of HomeFileBean entries as small thumbnails in a RecyclerView. onCreateViewHolder
 * inflates a single image view and wraps it in an ImageItemViewHolder. onBindViewHolder loads the
 * bean at that position into the image through Glide and gives the image a debounced click
 * listener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.HomeFileBean

class ImageListAdapter2(val mRefers: List<HomeFileBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return mRefers.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder returns an ImageItemViewHolder for every view
        // type.
        val imageItemViewHolder = holder as ImageItemViewHolder
        val homeFileBean = mRefers[position]
        val itemViewBinding = imageItemViewHolder.viewBinding
        val shapeableImageView = itemViewBinding.contentView as ShapeableImageView
        ViewClickUtils.setDebouncedClickListener(
            shapeableImageView,
            ActionLambda6(21, imageItemViewHolder.adapter, imageItemViewHolder)
        )
        val localPath = homeFileBean.localPath
        // A local file takes precedence over the remote thumbnail
        if (!localPath.isNullOrBlank()) {
            // Both loads decode at 18 dp square and show the same default image while loading and
            // on failure.
            Glide.with(imageItemViewHolder.itemView.context).load(homeFileBean.localPath)
                .placeholder(R.drawable.icon_camera_default_img)
                .error(R.drawable.icon_camera_default_img)
                .override(AppHelpers.dp(18), AppHelpers.dp(18))
                .into(itemViewBinding.contentView as ShapeableImageView)
        } else {
            Glide.with(imageItemViewHolder.itemView.context)
                .load(TalentImageUrls.resolve(homeFileBean.presignUrl, homeFileBean.thumbnailUrl))
                .placeholder(R.drawable.icon_camera_default_img)
                .error(R.drawable.icon_camera_default_img)
                .override(AppHelpers.dp(18), AppHelpers.dp(18))
                .into(itemViewBinding.contentView as ShapeableImageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewInflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_detail_refer_image_item, parent, false)
        if (viewInflate == null) {
            throw NullPointerException("rootView")
        }
        // The layout's root must itself be a ShapeableImageView; any other root type makes this
        // cast throw ClassCastException.
        val shapeableImageView = viewInflate as ShapeableImageView
        val itemViewBinding = ItemViewBinding(shapeableImageView, shapeableImageView, 11)
        return ImageItemViewHolder(this, itemViewBinding)
    }
}
