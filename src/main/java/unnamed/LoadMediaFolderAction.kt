package unnamed

/**
 * Data class equality compares the entire folder list.
 */
data class LoadMediaFolderAction(val folders: List<MediaFolderInfo>) : MediaAction()
