/*
 * Wraps one element serializer and reports it as the sole child serializer, with an empty type
 * parameter list; reading the descriptor, deserialize and serialize each throw
 * IllegalStateException through error.
 */
package unnamed

class WrappedSerializer(
    val elementSerializer: ValueSerializer
) : PayloadSerializer {
    override val descriptor: SerialDescriptor
        get() = error("unsupported")

    override fun childSerializers(): Array<ValueSerializer> =
        arrayOf(elementSerializer)

    override fun typeParametersSerializers(): Array<ValueSerializer> =
        EmptySerializerArray.EMPTY

    override fun deserialize(decoder: Decoder) = error("unsupported")
    override fun serialize(encoder: Encoder2, value: Any?) = error("unsupported")
}
