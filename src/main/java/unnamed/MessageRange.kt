package unnamed

/**
 * An iterable over source whose iterator gets mode 0 when kind is 0 and mode 1 for any other kind.
 */
class MessageRange(private val source: MessageRangeSource, private val kind: Int) : Iterable<Object> {

    override fun iterator(): Iterator<Object> {
        val list: MessageRangeSource = source
        return if (kind == 0) {
            MessageRangeIterator(list, 0)
        } else {
            MessageRangeIterator(list, 1)
        }
    }
}
