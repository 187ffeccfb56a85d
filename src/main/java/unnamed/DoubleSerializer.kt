/*
 * Maps Double to the primitive double kind, handing both directions straight to the encoder's and
 * decoder's double methods.
 */
package unnamed

/**
 * kotlin.Double 的序列化器。
 */
public object DoubleSerializer : KSerializer<Double> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Double) {
        encoder.encodeDouble(value)
    }

    override fun deserialize(decoder: Decoder): Double = decoder.decodeDouble()
}
