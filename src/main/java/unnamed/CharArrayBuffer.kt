/*
 * Growable char storage in which the first count chars are live and snapshot copies just those.
 * ensureCapacity at least doubles the array; for example, size 4 needing 5 grows to 8.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

internal class CharArrayBuffer : ArrayBuilderChecks() {
    var chars = CharArray(0)
    var count = 0
    override val length: Int
        get() = count

    override fun snapshot(): Any =
        chars.copyOf(count)

    override fun ensureCapacity(capacity: Int) {
        if (chars.size < capacity) chars = chars.copyOf(chars.size.times(2).coerceAtLeast(capacity))
    }

}
