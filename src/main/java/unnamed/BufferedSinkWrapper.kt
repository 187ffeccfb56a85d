/*
 * Accumulates bytes in an in-memory buffer and hands them to an underlying sink, so that writes
 * reach the sink in whole-segment chunks while a trailing partial segment waits. Each write method
 * checks the closed flag, appends to buffer, and then calls emitCompleteSegments. emit and flush
 * push everything that is pending, and flush also flushes the sink. close drains the buffer before
 * it closes the sink.
 */
package unnamed

import java.nio.ByteBuffer

/**
 * Collects writes in [buffer] and forwards them to [sink] once whole segments are filled.
 */
class BufferedSinkWrapper(
    @JvmField val sink: Sink,
) : BufferedSink {
    /**
     * Set only by close. Once it is true, the emit, flush and write methods fail their check with
     * IllegalStateException, and isOpen reports false.
     */
    @JvmField var closed: Boolean = false
    override val buffer: Buffer = Buffer()

    override fun close() {
        if (closed) return

        // Keeps the first failure so that the sink is still closed even when draining the buffer
        // threw. A later failure from sink.close is dropped in that case.
        var thrown: Throwable? = null
        try {
            val size = buffer.size
            if (size > 0L) sink.write(buffer, size)
        } catch (t: Throwable) {
            thrown = t
        }
        try {
            sink.close()
        } catch (t: Throwable) {
            if (thrown == null) thrown = t
        }
        // Marked before rethrowing, so a repeated close returns at once instead of draining or
        // closing again.
        closed = true
        if (thrown != null) throw thrown
    }

    override fun emit(): BufferedSink {
        check(!closed) { "closed" }
        val size = buffer.size
        if (size > 0L) sink.write(buffer, size)
        return this
    }

    override fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        // Counts only bytes in completely filled segments, so a partial tail stays buffered until
        // emit, flush or close.
        val toEmit = buffer.completeSegmentByteCount()
        if (toEmit > 0L) sink.write(buffer, toEmit)
        return this
    }

    override fun flush() {
        check(!closed) { "closed" }
        val size = buffer.size
        if (size > 0L) sink.write(buffer, size)
        // The buffered bytes are written first, so the sink's flush also covers them.
        sink.flush()
    }

    override fun isOpen(): Boolean = !closed

    override fun timeout(): Timeout = sink.timeout()

    override fun writeAll(source: Source): Long {
        var total = 0L
        while (true) {
            // Pulls at most DEFAULT_BUFFER_SIZE (8192) bytes per pass, and the -1 end-of-source
            // result stops the loop. total is the sum of bytes read from source, which can exceed
            // what has reached the sink so far.
            val read = source.read(buffer, DEFAULT_BUFFER_SIZE.toLong())
            if (read == -1L) break
            total += read
            emitCompleteSegments()
        }
        return total
    }

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // Returns the number of bytes copied out of the ByteBuffer, taken before any forwarding to
        // the sink.
        val write = buffer.write(source)
        emitCompleteSegments()
        return write
    }

    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        emitCompleteSegments()
        return this
    }

    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun A(value: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.W(value)
        emitCompleteSegments()
        return this
    }

    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        emitCompleteSegments()
        return this
    }

    override fun O(startIndex: Int, endIndex: Int, source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.N(startIndex, endIndex, source)
        emitCompleteSegments()
        return this
    }

    override fun f(value: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.Z(value)
        emitCompleteSegments()
        return this
    }

    override fun g(value: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.X(value)
        emitCompleteSegments()
        return this
    }

    override fun Q(value: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.V(value)
        emitCompleteSegments()
        return this
    }

    override fun k(value: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.U(value)
        emitCompleteSegments()
        return this
    }

    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        emitCompleteSegments()
        return this
    }

    override fun toString(): String = "buffer($sink)"
}
