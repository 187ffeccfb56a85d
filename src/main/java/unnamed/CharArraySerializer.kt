/*
 * Serializes CharArray values element by element. On read, decoded chars are appended to a
 * growable CharArrayBuffer whose count tracks the filled length. On write, the first size chars
 * are encoded at their own indices.
 */
package unnamed

/**
 * CharArray 的数组序列化器。
 */
public class CharArraySerializer(elementSerializer: ValueSerializer) : PrimitiveArraySerializer<Char, CharArray, CharArrayBuffer>(elementSerializer) {
    override fun CharArray.sizeOf(): Int = size

    override fun empty(): CharArray = CharArray(0)

    /**
     * The existing array becomes the buffer's backing store as is, with count set to its full
     * length so new elements go after it.
     */
    override fun CharArray.toBuilder(): CharArrayBuffer = CharArrayBuffer().also {
        it.chars = this
        it.count = this.size
        it.ensureCapacity(10)
    }

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: CharArrayBuffer, checkIndex: Boolean) {
        val value = decoder.decodeCharElement(descriptor, index)
        // Capacity is checked before each write because count is both the next free slot and the
        // length; the post-increment advances it by one per element.
        builder.ensureCapacity()
        builder.chars[builder.count++] = value
    }

    override fun writeContent(encoder: CompositeEncoder, content: CharArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeCharElement(descriptor, i, content[i])
        }
    }

    public companion object {
        public val instance = CharArraySerializer(CharSerializer)
    }

}
