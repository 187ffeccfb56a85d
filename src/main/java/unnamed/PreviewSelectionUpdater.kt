/*
 * Runs when the preview moves to a media item. It marks the select icon from the selector's set,
 * hides the edit action for an already selected media, and points the adapter at that media.
 */
package unnamed

import android.view.View
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.PreviewImageMediaActivity

class PreviewSelectionUpdater(
    private val activity: PreviewImageMediaActivity
) : (ImageMedia?, Int) -> Unit {

    override fun invoke(media: ImageMedia?, position: Int) {

        // A position outside PENDING_MEDIA gives an unselected icon.
        activity.viewBinding.ivSelect.isSelected =
            PreviewImageMediaActivity.PENDING_MEDIA.getOrNull(position)
                ?.let { pending ->
                    ImageMediaSelector.selectedMedia.contains(
                        pending
                    )
                }
                ?: false

        activity.viewBinding.tvEdit.visibility =
            if (media?.selected == true) View.GONE else View.VISIBLE

        // Without an adapter, only the two views are updated.
        val adapter = activity.adapter ?: return
        adapter.selectedMedia = media
        adapter.notifyDataSetChanged()
    }
}
