/*
 * Wraps a single clock string and adds no other state.
 */
package unnamed

data class Today(val clock: String)
