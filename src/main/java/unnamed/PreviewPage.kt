package unnamed

/** One rendered page of a slides document: its id, title and preview picture. */
data class PreviewPage(
    val pageId: String = "",
    val title: String = "",
    val previewUrl: String = "",
)
