package unnamed

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.R
import com.bumptech.glide.Glide

class ImageViewHolder(
        val adapter: ImageGalleryPage,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.image)
        @JvmField var state: CoroutineJob2? = null

        companion object {
            @JvmField
            val ITEM_TYPE: Int = 0
        }

        fun loadImage(itemType: Int, position: String, headers: String?) {
            val request = Glide.with(itemView.context)
                .asDrawable()
                .load(position)
                .error(R.drawable.ic_image_load_error)
                as GlideRequestBuilder
            if (headers != null) {
                // With headers, disk caching is off and a header-based signature keeps loads with
                // different headers apart.
                request.diskCacheStrategy(GlideOptions.NONE)
                    .signature(ImageHeaders(headers))
            }
            // Results are delivered on the main executor.
            request.into(
                ImageLoadTarget(itemType, 1, this),
                null,
                request,
                DispatcherHolder.mainExecutor
            )
        }

        fun startEnterTransitionAt(position: Int) {
            // Only the current page resumes the postponed transition, so other pages never start
            // it.
            if (adapter.currentIndex == position) {
                adapter.requireHost().startPostponedEnterTransition()
            }
        }
    }
