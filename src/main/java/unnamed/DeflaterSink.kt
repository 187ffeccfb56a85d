/*
 * Compresses written bytes with a Deflater into a buffered sink, giving the deflater its input
 * from the source buffer's segments and letting it write output into the sink buffer's segments.
 * write feeds one head segment at a time and runs deflate after each; flush syncs the deflater
 * before flushing the sink; close finishes, ends and closes in turn.
 */
package unnamed

import java.io.IOException
import java.util.zip.Deflater

/**
 * Sink that compresses the bytes written to it with [deflater] and passes them to the buffered [sink].
 */
class DeflaterSink(
    sink: Buffer,
    deflater: Deflater,
) : Sink {
    @JvmField
    var closed: Boolean = false

    @JvmField
    val sink: BufferedSink = sink.buffer()

    @JvmField
    val deflater: Deflater = deflater

    override fun write(
        source: Buffer,
        byteCount: Long,
    ) {
        checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // Caps each pass at the head segment's readable bytes: 10000 remaining with 8192 in
            // the head deflates 8192 now and 1808 on the next pass.
            val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            deflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate.toLong()
            head.pos += toDeflate
            // A drained head is unlinked and pooled so the next pass reads the following segment.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
            remaining -= toDeflate.toLong()
        }
    }

    fun deflate(syncFlush: Boolean) {
        val buffer = sink.buffer
        while (true) {
            val s = buffer.writableSegment(1)

            val deflated =
                try {
                    if (syncFlush) {
                        deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit, Deflater.SYNC_FLUSH)
                    } else {
                        deflater.deflate(s.data, s.limit, Segment.SIZE - s.limit)
                    }
                } catch (e: NullPointerException) {
                    throw IOException("Deflater already closed", e)
                }

            if (deflated > 0) {
                s.limit += deflated
                buffer.size += deflated.toLong()
                sink.emitCompleteSegments()
            } else if (deflater.needsInput()) {
                if (s.pos == s.limit) {
                    buffer.head = s.pop()
                    SegmentPool.recycle(s)
                }

                return
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() {
        deflate(true)
        sink.flush()
    }

    override fun timeout(): Timeout = sink.timeout()

    override fun close() {
        if (closed) return

        // Every step runs even if an earlier one failed; the first failure is rethrown after
        // closed is set.
        var thrown: Throwable? = null
        try {
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        closed = true

        if (thrown != null) throw thrown
    }

    override fun toString(): String = "DeflaterSink($sink)"
}
