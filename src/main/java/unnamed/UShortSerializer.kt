/*
 * Serializes UShort through the encoder's inline encoding as a Short with the same bits, so 65535u
 * is written as -1 and read back as 65535u.
 */
package unnamed

object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor = ChatUtils.createNamedSerializer("kotlin.UShort", ShortSerializer)

    override fun serialize(
        encoder: Encoder,
        value: UShort,
    ) {
        val inlineEncoder = encoder.encodeInline(descriptor)
        inlineEncoder.encodeShort(value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort {
        val inlineEncoder = decoder.decodeInline(descriptor)
        return inlineEncoder.decodeShort().toUShort()
    }
}
