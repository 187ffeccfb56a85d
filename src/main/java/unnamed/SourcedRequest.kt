/*
 * Pairs a request key with its source; toString prints both under the name Request.
 */
package unnamed

data class SourcedRequest(val key: String, val source: String) {
    override fun toString(): String = "Request(key=$key, source=$source)"
}
