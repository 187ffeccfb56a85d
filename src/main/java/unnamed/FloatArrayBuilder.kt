/*
 * Collects floats in a growable array where only the first count slots are valid, and build
 * returns a copy trimmed to count. For example, capacity 4 with ensureCapacity(5) grows the array
 * to 8.
 */
package unnamed

class FloatArrayBuilder : ArrayUtils() {
    lateinit var values: FloatArray

    @JvmField
    var count: Int = 0

    override val size: Int
        get() = count

    override fun build(): Any {
        return values.copyOf(count)
    }

    override fun ensureCapacity(i: Int) {
        if (values.size < i) {
            // Grow to at least twice the current capacity
            values = values.copyOf(i.coerceAtLeast(minimumValue = values.size * 2))
        }
    }
}
