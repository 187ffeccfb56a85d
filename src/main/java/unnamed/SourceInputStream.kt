/*
 * Exposes a byte source as a java.io.InputStream, with flag choosing between reading straight from
 * a Buffer or from a RealBufferedSource. For the buffered source, each read first refills its
 * empty buffer with up to 8192 bytes from the underlying source, and returns -1 when that refill
 * returns -1. Only the buffered-source variant checks for closing or releases anything on close.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

class SourceInputStream(source: Source, flag: Int) : InputStream() {

    /** The source whose data is piped to the input stream provided by this object. */
    val source: Source

    /** Selects the backing type: 0 for a [Buffer], otherwise a [RealBufferedSource]. */
    val flag: Int

    override fun read(): Int {
        return when (flag) {
            0 -> {
                val b = source as Buffer
                // Masking with 0xff maps a signed byte into 0..255, so -1 becomes 255 and -1 stays
                // free to signal end of stream.
                if (b.size > 0L) b.readByte().toInt() and 0xff else -1
            }

            else -> {
                val b = source as RealBufferedSource
                if (b.closed)
                    throw IOException("closed")
                with(b.buffer) {
                    if (size == 0L && b.source.read(this, 8192L) == -1L) -1
                    else readByte().toInt() and 0xff
                }
            }
        }
    }

    override fun read(data: ByteArray, offset: Int, byteCount: Int): Int {
        return when (flag) {
            0 -> (source as Buffer).read(data, offset, byteCount)

            else -> {
                val b = source as RealBufferedSource
                if (b.closed)
                    throw IOException("closed")
                checkOffsetAndCount(data.size.toLong(), offset.toLong(), byteCount.toLong())
                with(b.buffer) {
                    if (size == 0L && b.source.read(this, 8192L) == -1L) -1
                    else read(data, offset, byteCount)
                }
            }
        }
    }

    override fun available(): Int {
        return when (flag) {
            // Sizes above Int.MAX_VALUE are capped to fit the Int return; for the buffered source
            // only bytes already buffered are counted.
            0 -> (source as Buffer).size.coerceAtMost(Integer.MAX_VALUE.toLong()).toInt()
            else -> {
                val b = source as RealBufferedSource
                if (b.closed)
                    throw IOException("closed")
                b.buffer.size.coerceAtMost(Integer.MAX_VALUE.toLong()).toInt()
            }
        }
    }

    override fun close() {
        when (flag) {
            0 -> { /* No resources to release */ }

            else -> (source as RealBufferedSource).close()
        }
    }

    override fun toString() = when (flag) {
        0 -> "${(source as Buffer)}.inputStream()"
        else -> "${(source as RealBufferedSource)}.inputStream()"
    }

    init {
        this.source = source
        this.flag = flag
    }
}
