/*
 * Maps a session lookup result, or a list of them, to one comparable value picked by mode; invoke
 * sends modes 0 to 2 to the list reducer and others to the item selector.
 */
package unnamed

/**
 * Selector over a lookup result, or over a list of them for modes 0 to 2.
 * mode picks the projected value.
 */
class SelectorFunction(
    @JvmField val mode: Int
) : Function1<Any, Any> {

    override fun invoke(p1: Any): Any {
        return when (mode) {
            // A wrong argument type for the mode makes the cast throw.
            0, 1, 2 -> reduceToScalar(p1 as List<SessionLookupResult>)
            else -> selectValue(p1 as SessionLookupResult)
        }
    }

    fun selectValue(hf: SessionLookupResult): Comparable<*> =
        when (mode) {
            // Mode 3 yields 1 only when the code is 0; code 7 gives 0.
            3 -> if (hf.code == 0L) 1 else 0
            4 -> hf.code
            else -> hf.value
        }

    fun reduceToScalar(list: List<SessionLookupResult>): Comparable<*> =
        when (mode) {
            // Mode 0 is 1 only when resolveTimestamp returns 0L; mode 2 falls through to the else
            // branch, giving 0L for an empty list.
            0 -> if (ConversationRows.resolveTimestamp(list) == 0L) 1 else 0
            1 -> ConversationRows.resolveTimestamp(list)
            else -> list.firstOrNull()?.value ?: 0L
        }

    companion object {
        @JvmField
        val zeroFlagOfList = SelectorFunction(0)

        @JvmField
        val listTotal = SelectorFunction(1)

        @JvmField
        val firstItemValue = SelectorFunction(2)

        @JvmField
        val zeroFlagOfItem = SelectorFunction(3)

        @JvmField
        val itemCount = SelectorFunction(4)

        @JvmField
        val itemValue = SelectorFunction(5)
    }
}
