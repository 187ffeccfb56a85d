/*
 * Encodes a nullable value either as a null mark or as a not-null mark followed by the wrapped
 * serializer's output, and decodes by reading that mark first. Equality and hashing depend only on
 * the wrapped serializer.
 */
package unnamed

/**
 * Wraps another serializer so that `null` values can be encoded and decoded.
 */
public class NullableSerializer<T>(private val serializer: ValueSerializer) : ValueSerializer {
    /**
     * The descriptor wraps the inner one so that formats can see the value may be null.
     */
    override val descriptor: SerialDescriptor = NullableDescriptor(serializer.descriptor)

    override fun serialize(encoder: Encoder, value: T?) {
        if (value == null) encoder.encodeNull()
        else {
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer as SerializationStrategy<Any?>, value)
        }
    }

    override fun deserialize(decoder: Decoder): T? {
        // The mark is read before the value, in the same order that serialize writes it.
        return if (decoder.decodeNotNullMark()) {
            decoder.decodeSerializableValue(serializer as DeserializationStrategy<T>)
        } else {
            decoder.decodeNull()
        }
    }

    /**
     * Two wrappers are equal when they wrap equal serializers, which keeps equals consistent with
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerializer<*>) return false
        if (serializer != other.serializer) return false
        return true
    }

    override fun hashCode(): Int {
        return serializer.hashCode()
    }
}
