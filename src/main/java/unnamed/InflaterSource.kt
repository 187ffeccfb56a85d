/*
 * Decompresses bytes from a buffered source into a Buffer2 with java.util.zip.Inflater. read keeps
 * calling inflate until output appears, the stream ends, or input runs out too early. inflate
 * lends the source's head segment straight to the inflater and afterwards skips only the bytes the
 * inflater used, tracked in pendingBytes. close ends the inflater and closes the source, only
 * once.
 */
package unnamed

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(
    source: BufferedSourceImpl,
    val inflater: Inflater,
) : ReadableSource {
    val source: BufferedSource = source

    var pendingBytes = 0

    var closed = false

    /**
     * A zero result from inflate means more input is needed, so the loop retries. It returns -1
     * once the inflater has finished or needs a dictionary.
     */
    override fun read(sink: Buffer2, byteCount: Long): Long {
        while (true) {
            val byteCount2 = inflate(sink, byteCount)
            if (byteCount2 > 0) {
                return byteCount2
            }
            if (inflater.finished() ||
                inflater.needsDictionary()
            ) {
                return -1L
            }
            // Input ran out before the compressed stream finished, so the data is truncated.
            if (source.exhausted()) {
                throw EOFException("source exhausted prematurely")
            }
        }
    }

    fun inflate(sink: Buffer2, byteCount: Long): Long {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }
        if (byteCount == 0L) return 0L
        try {
            val tail = sink.writableSegment(1)
            // Output is capped by the free space left in the 8192-byte tail segment. A tail limit
            // of 8000 with byteCount 1000 gives 192.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            if (inflater.needsInput() && !source.exhausted()) {
                // hand the source's head segment to the inflater
                val headC = source.buffer.head!!
                pendingBytes = headC.limit - headC.pos
                inflater.setInput(headC.data, headC.pos, pendingBytes)
            }
            val bytesInflated = inflater.inflate(tail.data, tail.limit, maxToCopy)

            if (pendingBytes != 0) {
                // Only the bytes the inflater used are skipped from the source. With pendingBytes
                // 500 and remaining 120, it skips 380, leaving 120 still held by the inflater.
                val toRelease = pendingBytes - inflater.remaining
                pendingBytes -= toRelease
                source.skip(toRelease.toLong())
            }
            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size += bytesInflated.toLong()
                return bytesInflated.toLong()
            }
            if (tail.pos == tail.limit) {
                sink.head = tail.pop() // we've consumed all the buffer's data
                SegmentPool.recycle(tail)
            }
            return 0
        } catch (e: DataFormatException) {
            throw IOException(e)
        }
    }

    override fun timeout(): SinkTimeout = source.timeout()

    override fun close() {
        if (closed) {
            return
        }
        // end() frees the inflater's native resources, and the closed flag makes later close calls
        // do nothing.
        inflater.end()
        closed = true
        source.close()
    }
}
