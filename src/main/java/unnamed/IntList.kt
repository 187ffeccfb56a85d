/*
 * Growable int buffer: size counts the used slots, growth at least doubles capacity, and build
 * returns a copy trimmed to size.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

class IntList: ArrayUtils() {

    @JvmField
    var data: IntArray = IntArray(0)
    @JvmField
    var size = 0

    override fun count() = size
    override fun ensureCapacity(highBytes: Int) {
        if (data.size < highBytes) {
            data = data.copyOf(highBytes.coerceAtLeast(data.size * 2))
        }
    }

    override fun build() = data.copyOf(size)
}
