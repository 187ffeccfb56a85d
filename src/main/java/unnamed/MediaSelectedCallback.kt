/*
 * On each selection change, refreshes the fragment's bottom bar for that media through
 * pickerState, if set; the selected flag and the position are ignored.
 */
package unnamed

import com.media.picker.bean.ImageMedia
import com.media.picker.ui.ImageMediaFragment

class MediaSelectedCallback(val fragment: ImageMediaFragment) : (ImageMedia, Boolean, Int) -> Unit {
    override fun invoke(media: ImageMedia, selected: Boolean, position: Int) {
        fragment.pickerState?.refreshBottomBar(media)
    }
}
