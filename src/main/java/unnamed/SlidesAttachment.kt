package unnamed

/**
 * PPT附件
 */
data class SlidesAttachment(val name: String, val url: String, val localPath: String, val type: String)
