/*
 * Serializes UInt as an inline value over an Int by reinterpreting the bits both ways, so
 * UInt.MAX_VALUE is written as -1 and read back unchanged.
 */
package unnamed

object UIntSerializer : ValueSerializer {
    override val descriptor: SerialDescriptor = ChatUtils.createInlineDescriptor("kotlin.UInt", IntSerializer)

    override fun serialize(encoder: Encoder2, value: Any?) {
        encoder.encodeInline(descriptor)
            .encodeInt((value as UInt).toInt())
    }

    override fun deserialize(decoder: Decoder): Any {
        return decoder.decodeInline(descriptor)
            .decodeInt().toUInt()
    }
}
