/*
 * Adapts a plain function to SerializerProviderBase by passing the type-argument serializers
 * straight to it.
 */
package unnamed

class SerializerProvider(
    val provider: (List<BaseSerializer>) -> BaseSerializer,
) : SerializerProviderBase() {

    override fun provide(typeArgumentsSerializers: List<BaseSerializer>): BaseSerializer {
        return provider(typeArgumentsSerializers)
    }
}
