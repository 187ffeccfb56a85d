/*
 * Holds bytes in a UByteArray that grows to max(index, 2×size); build returns a copy trimmed to
 * size.
 */
package unnamed

class GrowableByteBuffer : ArrayUtils<UByte, UByteArray>() {
    private var data = UByteArray(0)
    private var size = 0

    override fun getSize(): Int = size

    override fun ensureCapacity(index: Int) {
        if (data.size < index) {
            data = data.copyOf(index.coerceAtLeast(data.size * 2))
        }
    }

    override fun build(): UByteArray = data.copyOf(size)

}
