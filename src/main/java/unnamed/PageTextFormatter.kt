/*
 * Joins a page's trimmed title and points into newline-separated text.
 */
package unnamed

object PageTextFormatter : Function1<SlidesOutlinePage, String> {

    override fun invoke(page: SlidesOutlinePage): String {
        return buildString {
            if (page.title.isNotBlank()) append(page.title.trim())
            // Blank points are dropped. A newline is added only once text exists, so a blank title
            // leaves no leading newline.
            page.points.map { it.trim() }.filter { it.isNotBlank() }.forEach { point ->
                if (isNotEmpty()) append('\n')
                append(point)
            }
        }
    }
}
