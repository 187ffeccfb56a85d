/*
 * Grows a DoubleArray on demand: size counts the filled slots, and toArray returns a copy trimmed
 * to that count.
 */
package unnamed

/**
 * サイズが動的に変化するDoubleArrayを構築するクラス
 */
public class DoubleArrayBuilder : ArrayBuilderChecks() {
    lateinit var data: DoubleArray

    @JvmField
    var size = 0

    override fun size(): Int = size

    override fun toArray(): Any {
        return data.copyOf(size)
    }

    override fun ensureCapacity(capacity: Int) {
        if (data.size < capacity) {
            // For example, a 4-slot array asked for 5 grows to 8, but asked for 20 grows to 20.
            val newSize = maxOf(capacity, data.size * 2)
            data = data.copyOf(newSize)
        }
    }
}
