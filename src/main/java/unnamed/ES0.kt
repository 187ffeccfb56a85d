/*
 * Serializes a UByte as an inline byte: value.toByte() is written and toUByte() reverses it on
 * read, so 255 is stored as -1.
 */
package unnamed

object ES0 : ValueSerializer<UByte> {
    override val descriptor = createNamedSerializer(name = "kotlin.UByte", element = Ge.a)

    override fun serialize(encoder: Encoder2, value: UByte) {
        return encoder.encodeInline(descriptor).encodeByte(value.toByte())
    }

    override fun deserialize(decoder: BK): UByte {
        return decoder.decodeInline(descriptor).decodeByte().toUByte()
    }

}
