/*
 * Growable short buffer in which position counts the filled slots and build returns a copy cut to
 * that length. The array must be assigned before any method is called.
 */
package unnamed

class ShortArrayBuilder2 : ArrayUtils() {
    lateinit var array: ShortArray

    @JvmField
    var position: Int = 0

    override fun build(): Any {
        return array.copyOf(position)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        val current = array
        if (current.size < requiredCapacity) {
            // Grows to whichever is larger, the needed size or double the current size: an array
            // of 8 that needs 10 grows to 16, and one that needs 20 grows to 20.
            array = current.copyOf(requiredCapacity.coerceAtLeast(current.size * 2))
        }
    }

    override fun length(): Int {
        return position
    }
}
