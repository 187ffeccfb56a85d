/*
 * Returns one fixed serializer whatever the type-argument serializers are, and compares equal by
 * that serializer.
 */
package unnamed

class SerializerTypeHolder(
    val serializer: ValueSerializer,
) : SerializerProvider() {
    override fun serializerFor(typeArgumentsSerializers: List<ValueSerializer>): ValueSerializer = serializer
    override fun equals(other: Any?) = other is SerializerTypeHolder && other.serializer == serializer
    override fun hashCode() = serializer.hashCode()
}
