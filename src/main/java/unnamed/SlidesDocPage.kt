/*
 * Holds one slide page's id, title and preview URL, each empty by default.
 */
package unnamed

data class SlidesDocPage(
    val pageId: String = "",
    val title: String = "",
    val previewUrl: String = "",
)
