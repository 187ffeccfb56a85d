/*
 * A page reference that carries an outline id and its ordered pages.
 */
package unnamed

data class SaveOutline(val outlineId: String, val pages: List<SlidesOutlinePage>) : PageReference()
