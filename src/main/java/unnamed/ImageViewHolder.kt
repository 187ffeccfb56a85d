/*
 * Holds one page of the ImageGalleryPage viewer. It loads the given string into its ImageView
 * through Glide as a bitmap, showing an error drawable on failure. It also lets the page at the
 * adapter's current index resume the activity's postponed enter transition.
 */
package unnamed

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.solrodor.kmzs.R
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import kotlinx.coroutines.Job

class ImageViewHolder(
        val adapter: ImageGalleryPage,
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.image)
        @JvmField var state: Job? = null

        companion object {
            @JvmField
            val ITEM_TYPE: Int = 0
        }

        fun loadImage(itemType: Int, position: String, headers: String?) {
            // The target shows a Bitmap (ImageLoadTarget kind 1), so the image is decoded as one.
            val request = Glide.with(itemView.context)
                .asBitmap()
                .load(position)
                .error(R.drawable.ic_image_load_error)
            // With headers present, the disk cache is skipped and the headers string becomes the
            // cache signature, so one address loaded with different headers is not served from a
            // single cached entry.
            if (headers != null) {
                request.diskCacheStrategy(DiskCacheStrategy.NONE)
                    .signature(ObjectKey(headers))
            }
            @Suppress("UNCHECKED_CAST")
            (request as RequestBuilder<Any>).into(ImageLoadTarget(itemType, 1, this))
        }

        fun startEnterTransitionAt(position: Int) {
            if (adapter.currentIndex == position) {
                adapter.activity.startPostponedEnterTransition()
            }
        }
    }
