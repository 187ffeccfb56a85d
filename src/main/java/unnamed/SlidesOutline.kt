package unnamed

/** A slides outline as the app keeps it: id, title, status, progress and its page sections. */
data class SlidesOutline(
    val outlineId: String = "",
    val title: String = "",
    val status: ArtifactStatus = ArtifactStatus.UNKNOWN,
    val progress: Int = 0,
    val pages: List<SlidesOutlinePage> = emptyList(),
    val message: String = "",
    val error: String = "",
    val createdAt: String = "",
    val updatedAt: String = "",
) {
    /** Finished and holding at least one page, so a document can be generated from it. */
    fun isReady(): Boolean = status == ArtifactStatus.COMPLETED && pages.isNotEmpty()
}
