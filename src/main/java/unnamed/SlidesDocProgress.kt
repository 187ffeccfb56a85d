package unnamed

/**
 * Record of one deck's progress, status, message and file size.
 */
data class SlidesDocProgress(
    val pptId: String,
    val messageId: String,
    val progress: Int,
    val status: ArtifactStatus,
    val message: String,
    val fileSize: String,
)
