/*
 * Maps Kotlin Boolean values to and from a primitive BOOLEAN descriptor by passing them straight
 * to the encoder's and decoder's boolean calls.
 */
package unnamed

object BooleanSerializer : ValueSerializer<Boolean> {
    override val descriptor = PrimitiveSerialDescriptor(
        "kotlin.Boolean",
        PrimitiveKind.BOOLEAN
    )

    override fun deserialize(decoder: Decoder): Boolean {
        return decoder.decodeBoolean()
    }

    override fun serialize(encoder: Encoder2, value: Boolean) {
        encoder.encodeBoolean(value)
    }
}
