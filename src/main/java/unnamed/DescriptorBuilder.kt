/*
 * Fills a serial descriptor builder with two elements whose descriptors come from the key and
 * value serializers. The same builder receives both calls, and kind picks the element names.
 */
package unnamed

class DescriptorBuilder(
    private val keySerializer: ValueSerializer<*>,
    private val valueSerializer: ValueSerializer<*>,
    private val kind: Int
) : Function1<SerialDescriptorBuilder, Unit> {
    override fun invoke(serialDescriptorBuilder: SerialDescriptorBuilder) {
        // Any nonzero kind gives first/second and only zero gives key/value; either way the key
        // serializer's element is added before the value serializer's.
        if (kind != 0) {
            // Pair
            val builder = serialDescriptorBuilder as SerialDescriptorBuilder
            SerialDescriptorBuilder.addElement(builder, "first", keySerializer.getDescriptor())
            SerialDescriptorBuilder.addElement(builder, "second", valueSerializer.getDescriptor())
        } else {
            // Map.Entry
            val builder = serialDescriptorBuilder as SerialDescriptorBuilder
            SerialDescriptorBuilder.addElement(builder, "key", keySerializer.getDescriptor())
            SerialDescriptorBuilder.addElement(builder, "value", valueSerializer.getDescriptor())
        }
    }
}
