/*
 * One page of items, with the next start offset and a more-pages flag.
 */
package unnamed

data class AssetPage(val items: List<Any?>, val nextStart: Long, val hasNext: Boolean)
