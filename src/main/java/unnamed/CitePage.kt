/*
 * A page reference naming a page by its pptId and pageId.
 */
package unnamed

data class CitePage(val pptId: String, val pageId: String) : PageReference()
