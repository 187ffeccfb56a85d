/*
 * A suspend predicate that is true only for counts above zero.
 */
package unnamed

val isPositive: suspend (Int) -> Boolean = { count -> count > 0 }
