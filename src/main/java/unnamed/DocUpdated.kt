/*
 * An ActionSink value pairing an item id with its SlidesDoc.
 */
package unnamed

data class DocUpdated(val itemId: String, val doc: SlidesDoc) : ActionSink()
