/*
 * Holds one logical byte string made of slices of several arrays. directory has two halves of
 * segments.size ints each: first the running end offset of each slice within the string, then the
 * start index of that slice in its array. Single reads find the slice for an offset with segment()
 * and turn it into an array index. Comparisons, digests, hashing and buffer writes walk the string
 * slice by slice. The text conversions flatten the bytes with l() and delegate to a contiguous
 * ByteString.
 */
package unnamed

import java.security.MessageDigest

/**
 * Byte string backed by shared segments. [directory] holds the cumulative end offset of each
 * segment, followed by each segment's start position inside its array.
 */
class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    @Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    override fun a(): String = ByteString(l()).a()

    override fun digest(algorithm: String): ByteString {
        val digest = MessageDigest.getInstance(algorithm)
        var pos = 0
        // Each slice is fed in string order, with a length equal to its end offset minus the
        // previous slice's end offset.
        segments.forEachIndexed { s, segment ->
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            digest.update(segment, segmentPos, nextSegmentOffset - pos)
            pos = nextSegmentOffset
        }
        return ByteString(digest.digest())
    }

    override val size: Int
        get() = directory[segments.size - 1]

    override fun d(): String = ByteString(l()).d()

    override fun e(): ByteArray = l()

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Sizes are compared first, then every byte through h.
        return other is ByteString && other.size == size && h(other, size)
    }

    /**
     * Example: slice A starts at index 4 and slice B at index 0, with directory [3, 7, 4, 0]; pos
     * 5 lies in B, so segmentOffset is 3 and the byte read is B[5 - 3 + 0] = B[2].
     */
    override fun internalGet(pos: Int): Byte {
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segmentIndex = segment(pos)
        val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
        val segmentPos = directory[segments.size + segmentIndex]
        return segments[segmentIndex][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(
        offset: Int,
        other: ByteArray,
        otherOffset: Int,
        byteCount: Int
    ): Boolean {
        // A range that falls outside either side returns false instead of throwing.
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }
        val endOffset = offset + byteCount
        var pos = offset
        var otherPos = otherOffset
        var segmentIndex = segment(offset)
        while (pos < endOffset) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            // count stops at whichever comes first, the end of this slice or the end of the range,
            // so only the first slice compared can start partway through.
            val count = minOf(endOffset, segmentSize + segmentOffset) - pos
            if (!regionEquals(segments[segmentIndex], pos - segmentOffset + segmentPos, otherPos, other, count)) {
                return false
            }
            otherPos += count
            pos += count
            segmentIndex++
        }
        return true
    }

    override fun h(other: ByteString, byteCount: Int): Boolean {
        // Compares this string's first byteCount bytes, slice by slice, with other starting at its
        // offset 0.
        if (size - byteCount < 0) return false
        var segmentIndex = segment(0)
        var pos = 0
        var otherPos = 0
        while (pos < byteCount) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            val count = minOf(byteCount, segmentSize + segmentOffset) - pos
            if (!other.rangeEquals(otherPos, segments[segmentIndex], pos - segmentOffset + segmentPos, count)) {
                return false
            }
            otherPos += count
            pos += count
            segmentIndex++
        }
        return true
    }

    override fun hashCode(): Int {
        // The result is cached in the inherited hashCode field, where 0 means not yet computed;
        // starting at 1 and multiplying by 31 before adding each byte matches Arrays.hashCode of
        // the flattened array.
        var result = hashCode
        if (result == 0) {
            result = 1
            var s = 0
            var pos = 0
            while (s < segments.size) {
                var i = directory[segments.size + s]
                val limit = directory[s]
                val segment = segments[s]
                // segmentLimit is this slice's end index in its array: its length (limit - pos)
                // added to its start index i.
                val segmentLimit = limit - pos + i
                while (i < segmentLimit) {
                    result = result * 31 + segment[i]
                    i++
                }
                s++
                pos = limit
            }
            hashCode = result
        }
        return result
    }

    override fun i(): ByteString = ByteString(l()).i()

    /**
     * Appends the first byteCount bytes to buffer by wrapping each array slice in a Segment that
     * refers to the array, without copying its bytes.
     */
    override fun k(buffer: Buffer, byteCount: Int) {
        var segmentIndex = segment(0)
        var pos = 0
        while (pos < byteCount) {
            val segmentOffset = if (segmentIndex == 0) 0 else directory[segmentIndex - 1]
            val segmentSize = directory[segmentIndex] - segmentOffset
            val segmentPos = directory[segments.size + segmentIndex]
            val copySize = minOf(byteCount, segmentSize + segmentOffset) - pos
            val segmentStart = pos - segmentOffset + segmentPos
            val chunk = Segment(segments[segmentIndex], segmentStart, segmentStart + copySize, true, false)
            val head = buffer.head
            // An empty buffer takes the chunk as a one-element circular list; otherwise the chunk
            // is pushed after the tail, head.prev.
            if (head == null) {
                chunk.prev = chunk
                chunk.next = chunk
                buffer.head = chunk
            } else {
                head.prev!!.push(chunk)
            }
            pos += copySize
            segmentIndex++
        }
        // The buffer's size is raised once, after all chunks are linked.
        buffer.size += byteCount.toLong()
    }

    fun l(): ByteArray {
        // Copies every slice in order into a fresh array of size bytes.
        val result = ByteArray(size)
        var resultPos = 0
        var pos = 0
        segments.forEachIndexed { s, segment ->
            val segmentPos = directory[segments.size + s]
            val nextSegmentOffset = directory[s]
            val byteCount = nextSegmentOffset - pos
            segment.copyInto(
                destination = result,
                destinationOffset = resultPos,
                startIndex = segmentPos,
                endIndex = segmentPos + byteCount,
            )
            resultPos += byteCount
            pos = nextSegmentOffset
        }
        return result
    }

    override fun toString() = ByteString(l()).toString()
}
