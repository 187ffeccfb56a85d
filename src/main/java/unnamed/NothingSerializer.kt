/*
 * Serializer for Nothing, a type without values. It describes itself with NothingDescriptor, and
 * both serializing and deserializing throw InvalidArgumentException.
 */
package unnamed

object NothingSerializer : ValueSerializer<Nothing> {
    override val descriptor: SerialDescriptor
        get() = NothingDescriptor

    override fun serialize(encoder: Encoder2, value: Nothing) {
        throw InvalidArgumentException("'kotlin.Nothing' cannot be serialized", 0)
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw InvalidArgumentException("'kotlin.Nothing' does not have instances", 0)
    }
}
