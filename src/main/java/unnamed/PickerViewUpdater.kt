/*
 * Keeps the picker screen in step with the selection. showFolder sets the title to the folder's
 * display name. refreshBottomBar reads the shared ImageMediaSelector selection, shows or hides the
 * preview bar, and sets the bottom padding of the list to match.
 */
package unnamed

import android.view.View
import com.media.picker.R
import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaFolder
import com.media.picker.ui.ImageMediaFragment
import com.media.picker.ui.MediaPickerActivity

class PickerViewUpdater(
    val activity: MediaPickerActivity,
    val fragment: ImageMediaFragment
) {
    fun showFolder(folder: MediaFolder, imageMedias: List<ImageMedia>) {
        activity.viewBinding.title.text = folder.getDisplayName(activity)
    }

    fun refreshBottomBar(imageMedia: ImageMedia) {
        // With no picker config, nothing on screen changes.
        val config = fragment.pickerConfig ?: return
        // In camera mode the bar stays hidden and the adapter is not refreshed.
        if (config.showCamera) {
            activity.viewBinding.bottomView.visibility = View.GONE
            return
        }

        activity.adapter?.notifyDataSetChanged()
        // The count comes from the shared selection, not from the passed item.
        val selectedMedia = ImageMediaSelector.selectedMedia
        val size = selectedMedia.size

        // With 3 items selected, the bar reads the preview string followed by "(3)", and the
        // mp_dp_140 padding keeps the last rows clear of the bar.
        if (size > 0) {
            activity.viewBinding.bottomView.visibility = View.VISIBLE
            activity.viewBinding.previewText.text =
                "${fragment.getString(R.string.mp_str_preview)}($size)"

            val padding = fragment.resources.getDimension(R.dimen.mp_dp_140)
            activity.fragment?.viewBinding?.recyclerView?.setPadding(
                0,
                0,
                0,
                padding.toInt()
            )
        } else {
            // With nothing selected, the bar is hidden and the padding drops to mp_dp_12.
            activity.viewBinding.bottomView.visibility = View.GONE

            val padding = fragment.resources.getDimension(R.dimen.mp_dp_12)
            activity.fragment?.viewBinding?.recyclerView?.setPadding(
                0,
                0,
                0,
                padding.toInt()
            )
        }
    }
}
