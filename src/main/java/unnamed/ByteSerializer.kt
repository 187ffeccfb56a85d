/*
 * Encodes any Number as one primitive byte, narrowing with toByte so an Int of 300 becomes 44, and
 * decodes it back as a Byte.
 */
package unnamed

object ByteSerializer : ValueSerializer {
    override val descriptor = PrimitiveSerialDescriptor("kotlin.Byte", PrimitiveKind.BYTE)
    override fun serialize(encoder: Encoder2, value: Any) {
        encoder.encodeByte((value as Number).toByte())
    }
    override fun deserialize(decoder: Decoder): Any {
        return decoder.decodeByte()
    }
}
