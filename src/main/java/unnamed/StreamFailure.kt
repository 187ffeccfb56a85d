/*
 * A PptEvent that carries a stream failure's integer code and message.
 */
package unnamed

data class StreamFailure(val code: Int, val message: String) : PptEvent
