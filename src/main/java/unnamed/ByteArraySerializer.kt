/*
 * Serializes a ByteArray one byte element at a time. On decode, bytes are appended into a
 * ByteArrayBuilder's buffer at its position. On encode, the first size bytes go out under
 * index-matched element slots.
 */
package unnamed

public object ByteArraySerializer : PrimitiveArraySerializer<Byte, ByteArray, ByteArrayBuilder>(ByteSerializer) {
    override fun collectionSize(collection: ByteArray): Int {
        return collection.size
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ByteArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.decodeByteElement(descriptor, index)
        // Capacity is ensured before the write so that the slot at position exists. The position
        // is then advanced past the new byte.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun toBuilder(content: ByteArray): ByteArrayBuilder {
        val builder = ByteArrayBuilder()
        // The existing array is assigned as the buffer, and position is set to its length, so
        // later elements are appended after the current bytes.
        builder.buffer = content
        builder.position = content.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    override fun writeContent(encoder: CompositeEncoder, content: ByteArray, size: Int) {
        // Only indexes 0 until size are written. A size of 0 writes no elements.
        for (i in 0 until size) {
            encoder.encodeByteElement(descriptor, i, content[i])
        }
    }
}
