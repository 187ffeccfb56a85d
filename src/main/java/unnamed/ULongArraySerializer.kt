/*
 * Serializes a ULongArray by writing each element as its signed Long bits and turning them back
 * with toULong on read, so ULong.MAX_VALUE travels as -1. Reading appends each decoded value into
 * a ULongArrayBuilder, and toBuilder seeds a builder from an existing array.
 */
package unnamed

class ULongArraySerializer(elementSerializer: ValueSerializer) :
    PrimitiveArraySerializer<ULong, ULongArray, ULongArrayBuilder>(elementSerializer) {
    override val empty: ULongArray
        get() = ULongArray(0)

    override fun size(arr: ULongArray): Int = arr.size

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: ULongArrayBuilder,
        checkIndex: Boolean
    ) {
        val value = decoder.decodeInlineElement(descriptor, index).decodeLong().toULong()
        // Make room for one more element before writing at the current position
        ArrayBuilderCapacity.ensureNext(builder)
        // The postfix increment writes at the old size and then advances it, so three reads fill
        // slots 0, 1 and 2.
        builder.content[builder.size++] = value
    }

    override fun toBuilder(arr: ULongArray): ULongArrayBuilder {
        val builder = ULongArrayBuilder()
        builder.content = arr
        builder.data = arr.asLongArray()
        builder.size = arr.size
        builder.ensureCapacity(10)
        return builder
    }

    override fun writeContents(
        encoder: CompositeEncoder,
        arr: ULongArray,
        size: Int
    ) {
        // Writes only the first size elements, not arr.size.
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeLong(arr[i].toLong())
        }
    }

    companion object {
        val instance = ULongArraySerializer(ULongValueSerializer.instance)
    }
}
