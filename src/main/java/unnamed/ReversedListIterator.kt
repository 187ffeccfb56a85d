/*
 * Walks indexes 0 through list.d() - 1 in order, reading through f when mode is 0 and through e
 * otherwise.
 */
package unnamed

class ReversedListIterator(
    private val list: Zw0,
    private val mode: Int
) : Iterator<Any> {

    private var index = list.d()
    override fun hasNext() = if (mode == 0) index > 0 else index > 0

    override fun next(): Any =
        if (mode == 0) list.f(list.d() - (index--))
        else list.e(list.d() - (index--))
}
