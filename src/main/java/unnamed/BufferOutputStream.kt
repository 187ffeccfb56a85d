/*
 * Adapts OutputStream writes onto a Buffer2: single bytes and array ranges go straight to the
 * buffer, while flush and close do nothing.
 */
package unnamed

import java.io.OutputStream

class BufferOutputStream(@JvmField val buffer: Buffer2) : OutputStream() {
    override fun write(b: Int) {
        buffer.writeByte(b)
    }

    override fun write(data: ByteArray, offset: Int, byteCount: Int) {
        buffer.writeBytes(offset, byteCount, data)
    }

    override fun flush(): Unit = Unit

    override fun close(): Unit = Unit

    override fun toString(): String = "${buffer}.outputStream()"
}
