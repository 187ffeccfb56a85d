/*
 * One outline page, holding its id, title, text points and part label.
 */
package unnamed

data class SlidesOutlinePage(val pageId: String, val title: String, val points: List<String>, val part: String)
