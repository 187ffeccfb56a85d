/*
 * A growable unsigned-short buffer, where size counts the used slots and data may be longer.
 */
package unnamed

import kotlin.ranges.coerceAtLeast

/*
 * Class that implements dynamic growth similar to ArrayList
 */
@OptIn(ExperimentalUnsignedTypes::class)
class ShortArrayBuilder : ArrayUtils() {
  @PublishedApi
  internal var data = UShortArray(0)

  @PublishedApi
  internal var size = 0

  /**
   * The copy is trimmed to size, leaving out the unused capacity.
   */
  override fun toArray(): Any = data.copyOf(size)

  override fun ensureCapacity(capacity: Int) {
    if (data.size < capacity) {
      // Capacity at least doubles: asking for 5 with 4 slots gives 8, while from empty you get
      // exactly what was asked.
      data = data.copyOf(capacity.coerceAtLeast(data.size * 2))
    }
  }

  override fun size(): Int = size
}
