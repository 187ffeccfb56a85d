/*
 * Binds one media tile in an AskFileAdapter list. Construction fixes the tile at 120 dp square
 * with 15 dp rounded corners. updateLoadState switches which overlay views show from an AskFile
 * status, and loadImage draws the picture into the header with Glide.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R
import kotlinx.coroutines.Job

class MediaItemViewHolder(val adapter: AskFileAdapter, val binding: WebUrlItemBinding) : RecyclerView.ViewHolder(binding.root) {
    var loadJob: Job? = null
    /**
     * The layout params are read, changed and set back so the container takes the new size; the
     * header is cast to ShapeableImageView to give it the rounded shape.
     */
    init {
        binding.container.apply {
            val params = layoutParams
            params.width = 120.dp
            params.height = 120.dp
            layoutParams = params
        }
        val apply = ShapeAppearanceModel.builder().setAllCornerSizes(15f.dpToPxFloat).build()
        (binding.header as ShapeableImageView).shapeAppearanceModel = apply
        binding.body.setBackgroundResource(R.drawable.bg_radius_mask_15)
    }

    /**
     * Status 0 shows body and footer, 2 shows body and layout, and any other status hides all
     * three.
     */
    fun updateLoadState(state: AskFile) {
        when (state.status) {
            0 -> {
                binding.body.visibility = View.VISIBLE
                binding.layout.visibility = View.GONE
                binding.footer.visibility = View.VISIBLE
            }
            2 -> {
                binding.body.visibility = View.VISIBLE
                binding.layout.visibility = View.VISIBLE
                binding.footer.visibility = View.GONE
            }
            else -> {
                binding.body.visibility = View.GONE
                binding.layout.visibility = View.GONE
                binding.footer.visibility = View.GONE
            }
        }
    }

    companion object {
        const val STATE_LOADING = 0
    }

    fun loadImage(imageUrl: String, thumbnailUrl: String?) {
        // The image is decoded at the tile's 120 dp square size, center-cropped and shown without
        // a fade.
        val request = Glide.with(itemView)
            .load(imageUrl)
            .override(120.dp, 120.dp)
            .centerCrop()
            .dontAnimate()
        // Full disk caching and a signature keyed on the thumbnail URL are asked for only when a
        // thumbnail URL is given.
        if (thumbnailUrl != null) {
            request.diskCacheStrategy(DiskCacheStrategy.ALL).signature(ObjectKey(thumbnailUrl))
        }
        request.into(binding.header as ShapeableImageView)
    }
}
