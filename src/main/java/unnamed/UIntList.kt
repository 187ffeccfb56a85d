/*
 * Keeps unsigned ints in data; growth takes max(minSize, double the length), so 4 grows to 8, and
 * snapshot copies the first size entries.
 */
package unnamed

internal class UIntList : ArrayUtils() {
    var data: UIntArray = UIntArray(0)

    private var size: Int = 0

    override fun snapshot(): Any? {
        return data.copyOf(size)
    }

    override fun ensureCapacity(minSize: Int) {
        if (data.size < minSize) {
            data = data.copyOf(minSize.coerceAtLeast(data.size * 2))
        }
    }

    override fun getSize(): Int = size
}
