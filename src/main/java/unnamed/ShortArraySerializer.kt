/*
 * Writes a ShortArray element by element with the short serializer and rebuilds it on decoding
 * through a growable builder that tracks a write position.
 */
package unnamed

object ShortArraySerializer : PrimitiveArraySerializer<Short, ShortArray, ShortArrayBuilder2>(ShortSerializer) {
    override fun collectionSize(collection: ShortArray) = collection.size

    override fun toBuilder(collection: ShortArray): ShortArrayBuilder2 {
        val builder = ShortArrayBuilder2()
        builder.array = collection
        builder.position = collection.size
        // Position starts at the existing length, so decoded elements are appended after the
        // current content; capacity is then requested for 10.
        builder.ensureCapacity(10)
        return builder
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: ShortArrayBuilder2, checkIndex: Boolean) {
        val text = decoder.decodeShortElement(descriptor, index)
        ArrayUtils.ensureCapacity(builder)
        // Grows first, then writes at the next free slot and advances position.
        builder.array[builder.position++] = text
    }

    override fun empty(): ShortArray = ShortArray(0)
    /**
     * Only the first size elements are written, each under its own index, so size must not exceed
     * the array length.
     */
    override fun serialize(encoder: CompositeEncoder, value: ShortArray, size: Int) {
        for (i in 0 until size) {
            val v = value[i]
            encoder.encodeShortElement(descriptor, i, v)
        }
    }
}
