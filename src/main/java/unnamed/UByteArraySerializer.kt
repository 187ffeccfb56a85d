/*
 * Serializes a UByteArray as a sequence of inline byte elements. Each UByte is converted to and
 * from a signed Byte with the same bits, so 255u is written as -1 and read back as 255u. Decoding
 * appends each element to a builder that wraps the array.
 */
package unnamed

internal object UByteArraySerializer :
    ArrayLikeSerializer<UByte, UByteArray, UByteArrayBuilder>(UByteSerializerDescriptor.descriptor) {
    override fun UByteArray.sizeOf() = size

    override fun UByteArray.toBuilder(): UByteArrayBuilder {
        val builder = UByteArrayBuilder()
        builder.data = this
        builder.size = this.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun emptyValue() = UByteArray(0)

    override fun readElement(
        decoder: Decoder2,
        index: Int,
        builder: UByteArrayBuilder,
        checkIndex: Boolean,
    ) {
        val value = decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte()
        ArrayBuilderChecks.checkCapacity(builder)
        // The post-increment writes at the current size and then advances it.
        builder.data[builder.size++] = value
    }

    override fun writeContent(
        encoder: Encoder2,
        content: UByteArray,
        size: Int,
    ) {
        // Only the first size elements of content are written.
        for (i in 0..<size) {
            val value = content.get(i).toByte()
            encoder.encodeInlineElement(descriptor, i).encodeByte(value)
        }
    }
}
