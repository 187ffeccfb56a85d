/*
 * Collects values in a long buffer that must be assigned before use, grows it by at least
 * doubling, and builds an unsigned array from the first position entries.
 */
package unnamed

@ExperimentalUnsignedTypes
class ULongArrayBuilder : ArrayUtils<ULongArray>() {
    lateinit var data: LongArray
    var position: Int = 0

    override fun size(): Int = position

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // For example, size 4 asked for 5 grows to 8, while asked for 20 it grows to 20.
            val newSize = capacity.coerceAtLeast(data.size * 2)
            data = data.copyOf(newSize)
        }
    }

    override fun build(): ULongArray = data.copyOf(position).asULongArray()

}
