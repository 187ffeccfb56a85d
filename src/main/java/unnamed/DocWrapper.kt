/*
 * Wraps a SlidesDoc so it can be used as a ContentPart.
 */
package unnamed

data class Doc(val doc: SlidesDoc): ContentPart()
