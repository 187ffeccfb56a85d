/*
 * Handles clicks on an item in the camera image list. Mode 0 removes that item and then notifies
 * the adapter's callback. Any other mode opens a gallery of all the adapter's images, with a
 * shared-element transition from the tapped thumbnail.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.core.app.ActivityOptionsCompat
import com.google.android.material.imageview.ShapeableImageView
import com.solrodor.kmzs.business.home.ImageGalleryActivity
import kotlin.jvm.internal.Lambda

class ImageGalleryClickLambda(
    private val holder: ResourceViewHolder,
    private val adapter: CameraImgAdapter,
    private val mode: Int
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(view: View) {
        when (this.mode) {
            0 -> {
                CameraImgAdapter.removeImage(this.adapter, this.holder.absoluteAdapterPosition)
                this.adapter.callback?.invoke()
            }

            else -> {
                val activity = view.context as Activity
                // The transition name embeds the adapter position, so the item at position 2 gets
                // the name shared_image_2.
                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    activity,
                    this.holder.binding.ivImg as ShapeableImageView,
                    "shared_image_${this.holder.absoluteAdapterPosition}"
                )
                val selectedIndex = ImageGalleryActivity.selectedIndex
                val mutableList = ArrayList<Any>()
                val images = this.adapter.images
                // The images are converted in list order, so the tapped adapter position passed
                // below points at the same image in the gallery.
                for (image in images) {
                    mutableList.add(image.toAskFileEntry())
                }
                SdkHelper.startImageGallery(
                    view.context,
                    mutableList.toMutableList(),
                    this.holder.absoluteAdapterPosition,
                    options,
                    true,
                    null,
                )
            }
        }
    }
}
