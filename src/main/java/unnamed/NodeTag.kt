/*
 * Pairs a block flag with an md5 string as an immutable value.
 */
package unnamed

data class NodeTag(public val block: Boolean, public val md5: String){}
