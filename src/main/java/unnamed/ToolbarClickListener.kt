/*
 * One click listener for several media picker toolbar views, with action choosing the behavior: 0
 * finishes the activity, 1 toggles the folder popup, 2 asks the fragment to finish, and any other
 * value opens the image preview for the current selection.
 */
package unnamed

import android.view.View
import android.view.animation.AnimationUtils
import com.media.picker.R
import com.media.picker.ui.MediaPickerActivity
import android.view.Gravity

class ToolbarClickListener(val activity: MediaPickerActivity, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                if (activity.folderPopup.isShowing()) {
                    activity.folderPopup.dismiss()
                } else {
                    // Opening rotates the arrow and refreshes the popup's folders from the
                    // fragment's view model, or sets null with no fragment, before showing it
                    // below the anchor.
                    activity.viewBinding.ivArrow
                        .startAnimation(AnimationUtils.loadAnimation(activity, R.anim.anim_ratete_in_180))
                    val fragment = activity.fragment
                    activity.folderPopup.folders = if (fragment != null) fragment.getViewModel().folders else null
                    activity.folderPopup.showAsDropDown(activity.viewBinding.anchorLayout, 0, 0, Gravity.BOTTOM)
                }
            }

            2 -> {
                val fragment = activity.fragment
                if (fragment != null) {
                    fragment.finishActivity()
                }
            }

            else -> {
                val config = activity.config
                // The preview grid uses 3 columns when no config is set.
                val openImagePreview = DeviceIdServiceHelper.openImagePreview(activity, ImageMediaSelector.selectedMedia, 0, if (config != null) config.previewColumnCount else 3)
                activity.resultLauncher.launch(openImagePreview)
            }
        }
    }
}
