/*
 * Action that pairs an item id with a chunk of text for that item.
 */
package unnamed

data class SlidesTextDelta(val itemId: String, val text: String) : ActionSink()
