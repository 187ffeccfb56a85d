package unnamed

public object FloatArraySerializer : PrimitiveArraySerializer<Float, FloatArray, FloatArrayBuilder>(FloatSerializer) {
    override fun FloatArray.collectionSize(): Int = size

    override fun FloatArray.toBuilder(): FloatArrayBuilder {
        val builder = FloatArrayBuilder()
        // The array is wrapped, not copied. With count at size, decoded values are appended
        // after the existing elements.
        builder.values = this
        builder.count = size
        builder.ensureCapacity(10)
        return builder
    }

    override fun empty(): FloatArray = FloatArray(0)

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: FloatArrayBuilder, checkIndex: Boolean) {
        val value = decoder.decodeFloatElement(descriptor, index)
        // Storage grows before writing at count, so the index never runs past the end.
        builder.ensureCapacity()
        builder.values[builder.count++] = value
    }

    override fun writeContent(encoder: CompositeEncoder, content: FloatArray, size: Int) {
        // Only the first size elements are written, whatever the array length.
        for (i in 0 until size)
            encoder.encodeFloatElement(descriptor, i, content[i])
    }
}
