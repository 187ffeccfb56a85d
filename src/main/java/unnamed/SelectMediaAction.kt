/*
 * A media action carrying the chosen folder and its image list, compared by value.
 */
package unnamed

import com.media.picker.bean.ImageMedia
import com.media.picker.bean.MediaFolder

class SelectMediaAction(
    val selectFolder: MediaFolder,
    val imageMedias: List<ImageMedia>
) : MediaAction() {

    /**
     * The action is equal only when both the image list and the folder match; hashCode combines
     * the same two, so equal actions hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectMediaAction) return false
        if (imageMedias != other.imageMedias) return false
        if (selectFolder != other.selectFolder) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageMedias.hashCode()
        result = 31 * result + selectFolder.hashCode()
        return result
    }

    override fun toString(): String {
        return "SelectMediaAction(imageMedias=$imageMedias, selectFolder=$selectFolder)"
    }
}
