/*
 * Handles a click on an image cell of HomeFileAdapter, in one of two behaviours picked by mode.
 * Mode 0 passes the view, the position and the file to the adapter's onFileClick callback. Any
 * other mode opens the whole list in the image gallery with a shared-element transition, unless
 * the adapter's onFileBind hook is set and takes over. The position is read from the holder at
 * click time, so it follows later inserts and removals.
 */
package unnamed

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.recyclerview.widget.RecyclerView
import com.solrodor.kmzs.bean.HomeFileBean

class ImageBoxClickListener(
    private val holder: ImageBoxViewHolder,
    private val adapter: HomeFileAdapter,
    private val mode: Int
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Read at click time; it is NO_POSITION (-1) when the holder is not bound to an adapter
        // position, and both branches reject it.
        val position = holder.absoluteAdapterPosition
        when (mode) {
            0 -> {
                if (position != RecyclerView.NO_POSITION && position < adapter.files.size) {
                    adapter.onFileClick?.invoke(view, position, adapter.files[position])
                }
            }
            else -> {
                if (position < 0 || position >= adapter.files.size) return

                // The cast expects non-zero mode to be used only with lists of HomeFileBean; any
                // other element type throws ClassCastException here.
                val fileBean = adapter.files[position] as HomeFileBean
                // Files without a local copy are not opened while local-only mode is on
                if (!adapter.shouldDeleteLocal(fileBean) || fileBean.localPath != null) {
                    (holder.binding.ivImg as AppCompatImageView).let { imageView ->
                        val setActivityLaunchParams = adapter.onFileBind
                        // When set, onFileBind gets the image view, the whole list and the
                        // position instead of the default gallery launch.
                        if (setActivityLaunchParams != null) {
                            // override
                            setActivityLaunchParams(imageView, adapter.files, position)
                        } else {
                            // The transition name is unique per position, e.g. shared_image_3 for
                            // the fourth item. view.context must be an Activity, or the cast
                            // throws.
                            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                                view.context as Activity,
                                imageView,
                                "shared_image_$position"
                            )

                            // The gallery gets every file in the adapter, converted with
                            // toAskFileEntry, and opens at the tapped position.
                            SdkHelper.startImageGallery(
                                view.context,
                                adapter.files.map { it.toAskFileEntry() }.toMutableList(),
                                position,
                                options
                            )
                        }
                    }
                }
            }
        }
    }
}
