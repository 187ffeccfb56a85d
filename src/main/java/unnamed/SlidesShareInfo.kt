package unnamed

/** A shared slides document: its id, the file's download address and name, and the share page. */
data class SlidesShareInfo(
    val pptId: String,
    val downloadUrl: String,
    val filename: String,
    val shareUrl: String,
)
