/*
 * Serializes UShortArray by writing each element as a signed Short through inline element coders
 * and reading it back with toUShort. Bit patterns are kept, so 65535 goes out as -1 and returns as
 * 65535.
 */
package unnamed

public object UShortArraySerializer : PrimitiveArraySerializer<UShort, UShortArray, UShortArrayBuilder>(UShortSerializer) {
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: UShortArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeShort().toUShort())
    }

    override fun UShortArray.collectionSize(): Int = size

    override fun UShortArray.toBuilder(): UShortArrayBuilder = UShortArrayBuilder(this)

    override fun empty(): UShortArray = UShortArray(0)

    override fun CompositeEncoder.writeContent(content: UShortArray, size: Int) {
        repeat(size) { encodeInlineElement(descriptor, it).encodeShort(content[it].toShort()) }
    }
}
