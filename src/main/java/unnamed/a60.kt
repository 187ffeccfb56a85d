/*
 * Element-wise serializer for IntArray, built on bp0 and using Z50 as the builder while decoding.
 */
package unnamed

// IntArray 的逐元素编解码
internal object a60 : bp0<Int, IntArray, Z50>(c60) {
    override fun e(collection: IntArray): Int = collection.size
    override fun h(decoder: LG, index: Int, builder: Z50, checkIndex: Boolean) {
        val value = decoder.decodeIntElement(b, index)
        Zo0.c(builder)
        builder.a[builder.b++] = value
    }
    override fun i(collection: IntArray): Z50 {
        val builder = Z50()
        builder.a = collection
        builder.b = collection.size
        builder.b(10)
        return builder
    }
    override fun l(): IntArray = IntArray(0)
    /**
     * Encodes only the first size elements, in order, each at its own index.
     */
    override fun m(encoder: MG, content: IntArray, size: Int) {
        for (i in 0 until size)
            encoder.encodeIntElement(b, i, content[i])
    }
}
