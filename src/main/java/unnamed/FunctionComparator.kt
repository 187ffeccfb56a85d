/*
 * Adapts a two-argument lambda into a java.util.Comparator by delegating compare to it.
 */
package unnamed

import java.util.Comparator

class FunctionComparator<T>(
    private val comparison: (T, T) -> Int
) : Comparator<T> {

    override fun compare(a: T, b: T): Int = comparison(a, b)
}
