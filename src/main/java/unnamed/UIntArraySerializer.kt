/*
 * Serializes UIntArray by writing each element as its Int bit pattern.
 */
package unnamed

object UIntArraySerializer :
    PrimitiveArraySerializer<UInt, UIntArray, UIntList>(UIntSerializer) {
    override fun UIntArray.collectionSize(): Int = size
    override fun UIntArray.toBuilder(): UIntList = UIntList().apply {
        // The builder wraps the same array. Setting position to size makes new elements append
        // after the existing ones.
        buffer = this@toBuilder
        position = this@toBuilder.size
        ensureCapacity(10)
    }
    override fun empty(): UIntArray = UIntArray(0)
    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: UIntList,
        checkIndex: Boolean
    ) {
        // Reinterprets the bits, so a decoded -1 becomes 4294967295.
        val value = decoder.decodeInlineElement(descriptor, index).decodeInt().toUInt()
        // Capacity is grown before the write so that position stays inside the buffer.
        builder.ensureCapacity()
        builder.buffer[builder.position++] = value
    }

    override fun writeContent(encoder: CompositeEncoder, content: UIntArray, size: Int) {
        for (i in 0 until size) encoder.encodeInlineElement(descriptor, i).encodeInt(content[i].toInt())
    }
}
