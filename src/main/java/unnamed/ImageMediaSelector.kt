/*
 * Keeps one process-wide selection list; deselectMedia removes an item only if present, then tells
 * the listener it was deselected.
 */
package unnamed

import com.media.picker.bean.ImageMedia
import java.util.ArrayList

object ImageMediaSelector {
    val selectedMedia = ArrayList<ImageMedia>()
    var selectionListener: ImageMediaSelectionNotifier? = null

    fun deselectMedia(imageMedia: ImageMedia) {
        if (selectedMedia.contains(imageMedia)) {
            selectedMedia.remove(imageMedia)

            selectionListener?.onMediaSelected(imageMedia, false)
        }
    }
}
