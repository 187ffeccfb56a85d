/*
 * Binds one image item in a chat list. It loads a url into the header view with Glide, sets the
 * container size and corner radius from the adapter's selectable and sent-by-me flags, and shows
 * or hides the mask views according to a file's status. The adapter calls these methods on its
 * own; none of them depends on another.
 */
package unnamed

import com.google.android.material.imageview.ShapeableImageView
import com.bumptech.glide.signature.ObjectKey
import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.shape.ShapeAppearanceModel
import com.solrodor.kmzs.R
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job

class ImageViewHolder3(
    val uiState: ChatFileAdapter2,
    val binding: WebUrlItemBinding,
) : RecyclerView.ViewHolder(binding.constraintRoot) {

    companion object {
        const val TYPE_DEFAULT = 0
    }

    var loadJob: Job? = null

    fun loadImage(url: String?, headerValue: String?) {
        val request = Glide
            .with(itemView.context)
            .load(url)
            .override(binding.header.width, binding.header.height)
        if (headerValue != null) {
            // A non-null header value becomes the cache signature, so a new value loads again
            // instead of reusing the cached image.
            request.signature(ObjectKey(headerValue))
        }
        // The header must be a ShapeableImageView, or the cast throws.
        request.into(binding.header as ShapeableImageView)
    }

    fun applyCornerStyle() {
        // When selectable, the item is a 100dp square if sent by me and a 50dp square if not, with
        // 8dp corners. Otherwise it is a 120dp square with 15dp corners. The mask background
        // always uses the same radius as the image.
        if (uiState.selectable) {
            binding.container.updateLayoutParams {
                width = if (uiState.isSentByMe) dpToPx(100) else dpToPx(50)
                height = if (uiState.isSentByMe) dpToPx(100) else dpToPx(50)
            }
            (binding.header as ShapeableImageView).shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setAllCornerSizes(dpToPxF(8f))
                .build()
            binding.body.setBackgroundResource(R.drawable.bg_radius_mask_8)
        } else {
            binding.container.updateLayoutParams {
                width = dpToPx(120)
                height = dpToPx(120)
            }
            (binding.header as ShapeableImageView).shapeAppearanceModel = ShapeAppearanceModel.Builder()
                .setAllCornerSizes(dpToPxF(15f))
                .build()
            binding.body.setBackgroundResource(R.drawable.bg_radius_mask_15)
        }
    }

    // Status 2 shows the retry icon, status 0 shows the progress bar, anything else hides the mask.
    fun updateLoadState(askFile: AskFile) {
        when (askFile.status) {
            2 -> {
                binding.body.visibility = View.VISIBLE
                binding.layout.visibility = View.VISIBLE
                binding.footer.visibility = View.GONE
            }

            0 -> {
                binding.body.visibility = View.VISIBLE
                binding.layout.visibility = View.GONE
                binding.footer.visibility = View.VISIBLE
            }

            else -> {
                // Every status other than 0 and 2 hides the mask and both of its child views.
                binding.body.visibility = View.GONE
                binding.layout.visibility = View.GONE
                binding.footer.visibility = View.GONE
            }
        }
    }
}
