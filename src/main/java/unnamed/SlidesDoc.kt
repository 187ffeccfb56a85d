/*
 * An immutable snapshot of one slide deck. Every field defaults to an empty, zero or UNKNOWN
 * value.
 */
package unnamed

data class SlidesDoc(
    val pptId: String = "",
    val messageId: String = "",
    val status: ArtifactStatus = ArtifactStatus.UNKNOWN,
    val pages: List<PreviewPage> = emptyList(),
    val progress: Int = 0,
    val message: String = "",

    val title: String = "",
    val outlineId: String = "",
    val citePending: Boolean = false,
    val createdAt: String = "",
    val updatedAt: String = "",
    val fileSize: String = "",
    val error: String = "",
    val sourcePptId: String = "",
) {
    /**
     * The deck is ready when its status is COMPLETED and it has at least one page. hasContent
     * additionally needs some page with a non-blank previewUrl.
     */
    val isReady: Boolean get() = status == ArtifactStatus.COMPLETED && slides.isNotEmpty()
    val hasContent: Boolean get() = slides.isNotEmpty() && slides.any { it.previewUrl.isNotBlank() }

    /**
     * This builds a fresh ArrayList on every read, so changes to it never reach pages.
     */
    val slides: ArrayList<PreviewPage>
        get() = pages.mapNotNullTo(ArrayList()) { it as? PreviewPage }
}
