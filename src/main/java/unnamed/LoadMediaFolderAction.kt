package unnamed

import com.media.picker.bean.MediaFolder

/**
 * Data class equality compares the entire folder list.
 */
data class LoadMediaFolderAction(val folders: List<MediaFolder>) : MediaAction()
