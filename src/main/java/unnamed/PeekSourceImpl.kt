/*
 * Reads ahead from a buffered upstream without consuming it. Each read asks upstream to buffer at
 * least one byte past position, copies up to byteCount bytes from the upstream buffer into the
 * sink, and advances its own position. On first data it records the upstream head segment and that
 * segment's pos, and a later read fails if either has changed because the upstream was read
 * directly.
 */
package unnamed

class PeekSourceImpl(val upstream: BufferedSource) : ReadableSource {

    val upstreamBuffer = upstream.buffer
    var expectedSegment = upstreamBuffer.head
    var expectedSegmentPos = upstreamBuffer.head?.pos ?: -1
    var closed = false
    var position = 0L

    override fun read(sink: Buffer2, byteCount: Long): Long {
        byteCount >= 0L || throw IllegalArgumentException("byteCount < 0: $byteCount")
        !closed || throw IllegalStateException("closed")

        val expectedSegment = this.expectedSegment
        check(
            expectedSegment == null ||
                (
                    expectedSegment === upstreamBuffer.head &&
                        expectedSegmentPos == upstreamBuffer.head!!.pos
                    ),
        ) {
            "Peek source is invalid because upstream source was used"
        }
        if (byteCount == 0L) return 0L

        if (!upstream.request(position + 1)) return -1L
        if (this.expectedSegment == null && upstreamBuffer.head != null) {
            this.expectedSegment = upstreamBuffer.head
            this.expectedSegmentPos = upstreamBuffer.head!!.pos
        }

        // For example, 10 bytes buffered at position 8 with byteCount 5 copies 2 bytes.
        val bytesToPeek = minOf(byteCount, upstreamBuffer.size - position)
        upstreamBuffer.copyTo(position, sink, bytesToPeek)
        position += bytesToPeek
        return bytesToPeek
    }

    override fun timeout(): Timeout = upstream.timeout()

    override fun close() {
        closed = true
    }
}
