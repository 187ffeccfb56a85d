package unnamed

/**
 * A segment of a buffer.
 *
 * Each segment is a node in a circularly-linked list. Bytes in `[pos..limit)` are readable,
 * bytes in `[0..pos)` have been read and slots in `[limit..size)` are unused.
 */
internal class Segment {
  /** The segment's data. */
  @JvmField
  val data: ByteArray

  /** Next segment in a doubly-linked list of segments, or self if this is the only segment.  */
  @JvmField
  var next: Segment? = null

  /** Previous segment in a doubly-linked list of segments, or self if this is the only segment.  */
  @JvmField
  var prev: Segment? = null

  /** The index of the first byte of this segment's data that is still readable.  */
  @JvmField
  var pos = 0

  /** The index of the first byte of this segment's data that is still writeable.  */
  @JvmField
  var limit = 0

  /** True if other segments use this segment's data.  */
  @JvmField
  var shared = false

  /** True if this segment owns its data; it may append to it.  */
  @JvmField
  val owned: Boolean

  constructor() {
    data = ByteArray(SIZE)
    owned = true
    shared = false
  }

  constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owned: Boolean) {
    this.data = data
    this.pos = pos
    this.limit = limit
    this.shared = shared
    this.owned = owned
  }

  /**
   * Removes this segment of a circularly-linked list and returns its successor. Returns null if the
   * list is now empty.
   */
  fun pop(): Segment? {
    // A lone segment links to itself, so null tells the caller the list is now empty.
    val result = if (next !== this) next else null
    prev!!.next = next
    next!!.prev = prev
    next = null
    prev = null
    return result
  }

  /** Appends `segment` after this segment in the circularly-linked list.  */
  fun push(segment: Segment) {
    segment.prev = this
    segment.next = next
    // This segment must already be in a list. A fresh segment needs next and prev set first.
    next!!.prev = segment
    next = segment
  }

  /** Moves `byteCount` bytes from this segment to `sink`.  */
  fun writeTo(
    sink: Segment,
    byteCount: Int,
  ) {
    // Shared data is read by other segments, so only an owner may append.
    check(sink.owned) { "only owner can write" }
    if (sink.limit + byteCount > SIZE) {
      // We can't fit byteCount bytes at the sink's current position. Shift sink first.
      if (sink.shared) throw IllegalArgumentException()
      // Compacting helps only if the readable bytes plus byteCount fit. For example, pos 4000,
      // limit 8000 and 1000 bytes shift to limit 4000, then grow to 5000.
      if (sink.limit + byteCount - sink.pos > SIZE) throw IllegalArgumentException()
      sink.data.copyInto(sink.data, startIndex = sink.pos, endIndex = sink.limit)
      sink.limit -= sink.pos
      sink.pos = 0
    }

    // byteCount is not checked against limit - pos here. The caller must keep it within that.
    data.copyInto(sink.data, destinationOffset = sink.limit, startIndex = pos, endIndex = pos + byteCount)
    sink.limit += byteCount
    pos += byteCount
  }

  /**
   * Returns a new segment that shares the underlying data with this.
   */
  fun share(): Segment {
    // The original is marked shared so it is never compacted. The copy is not owned, so it cannot
    // append.
    shared = true
    return Segment(data, pos, limit, true, false)
  }

  companion object {
    /** The size of all segments in bytes.  */
    const val SIZE: Int = 8192
  }
}
