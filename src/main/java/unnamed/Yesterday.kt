/*
 * A data class wrapping one clock string, with value-based equality.
 */
package unnamed

data class Yesterday(val clock: String)
