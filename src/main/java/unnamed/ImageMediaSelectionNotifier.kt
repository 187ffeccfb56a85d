/*
 * Reacts to one pick in an image picker fragment. It refreshes the list adapter with a
 * selection-status payload and updates the bottom bar for the picked item. It closes the activity
 * when an item is selected while the config shows the camera.
 */
package unnamed

import android.os.Bundle
import com.media.picker.PickerConfig
import com.media.picker.bean.ImageMedia
import com.media.picker.ui.ImageMediaFragment
import java.lang.ref.WeakReference

class ImageMediaSelectionNotifier(imageMediaFragment: ImageMediaFragment) {
    /**
     * Held weakly so this notifier does not keep the fragment reachable; once it is cleared,
     * onMediaSelected does nothing.
     */
    val fragmentRef: WeakReference<ImageMediaFragment> =
        WeakReference(imageMediaFragment)

    fun onMediaSelected(imageMedia: ImageMedia, isSelected: Boolean) {
        val imageMediaFragment = this.fragmentRef.get() ?: return

        imageMediaFragment.adapter?.let {
            val bundle = Bundle()
            bundle.putBoolean("notify_select_status", true)
            it.notifyDataDiffChanged(bundle)
        }

        imageMediaFragment.pickerState?.refreshBottomBar(imageMedia)

        val pickerConfig: PickerConfig? = imageMediaFragment.pickerConfig
        // A deselection never closes the activity, and a null config counts as no camera.
        if (isSelected && pickerConfig?.showCamera == true) {
            imageMediaFragment.finishActivity()
        }
    }
}
