/*
 * Pairs a model string with a text delta as a PptEvent value with value equality.
 */
package unnamed

data class TextDelta(val model: String, val delta: String) : PptEvent {
}
