/*
 * Encodes a LongArray element by element against descriptor, and decodes into a LongArrayBuilder
 * that grows as elements arrive, through PrimitiveArraySerializer's hooks.
 */
package unnamed

/**
 * Serializer for the [LongArray] primitive array.
 */
object LongArraySerializer : PrimitiveArraySerializer<Long, LongArray, LongArrayBuilder>(LongSerializer) {
    override fun getSize(content: LongArray): Int = content.size

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: LongArrayBuilder, checkIndex: Boolean) {
        val element = decoder.decodeLongElement(descriptor, index)
        builder.ensureCapacity()
        // capacity serves as the write position: the element goes into the next free slot, then
        // the count advances.
        builder.content[builder.capacity++] = element
    }

    override fun toBuilder(content: LongArray): LongArrayBuilder {
        val builder = LongArrayBuilder()
        builder.content = content
        builder.capacity = content.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): LongArray = LongArray(0)
    override fun writeContent(encoder: CompositeEncoder, content: LongArray, size: Int) {
        // Only the first size elements are written, so any slots beyond size are skipped.
        for (i in 0 until size) {
            encoder.encodeLongElement(descriptor, i, content[i])
        }
    }
}
