/*
 * Writes bytes from a Ud source to a java.io.OutputStream chunk by chunk, checking the timeout
 * before each chunk; close, flush and toString go to the wrapped stream.
 */
package unnamed

import java.io.OutputStream

class OutputStreamSink(private val `out`: OutputStream, private val timeout: yR0) : rD0 {

    override fun close() {
        out.close()
    }

    override fun flush() {
        out.flush()
    }

    override fun timeout(): yR0 = timeout

    override fun toString(): String = "sink($out)"

    override fun write(source: Ud, byteCount: Long) {
        wI.g(source.b_3, 0L, byteCount)
        var remaining = byteCount
        // Each pass copies at most head.c - head.b bytes. Once head.b reaches head.c, source.a
        // moves to head.a() and the old head goes to Gw0.a. For example, with byteCount 10 and
        // heads of 6 then 8, it copies 6 and then 4.
        while (remaining > 0L) {
            timeout.throwIfReached()
            val head = source.a!!
            val toCopy = minOf(remaining, (head.c - head.b).toLong()).toInt()
            out.write(head.a, head.b, toCopy)

            head.b += toCopy
            // 由于写入时，源字节流去掉已经写入的字节长度
            remaining -= toCopy
            source.b_3 -= toCopy
            if (head.b == head.c) {
                source.a = head.a()
                Gw0.a(head)
            }
        }
    }
}
