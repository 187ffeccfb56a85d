/*
 * Serializes boolean arrays one element at a time. Encoding writes the first size elements in
 * index order, decoding appends each decoded element to a builder wrapped around an array, and an
 * empty array is the starting value; the companion holds one shared instance.
 */
package unnamed

/**
 * BooleanArray 的序列化器
 */
class Jd(serializer: U70) : bp0(serializer) {

    override fun e(value: Any?): Int {
        val array = value as BooleanArray
        return array.size
    }

    override fun h(decoder: LG, index: Int, builder: Any?, checkIndex: Boolean) {
        val arrayBuilder = builder as Id
        val element = decoder.decodeBooleanElement(b, index)
        Zo0.c(arrayBuilder)
        // Stores the element at slot b and then advances b, so elements land in decode order.
        arrayBuilder.a[arrayBuilder.b++] = element
    }

    // 以已有数组创建 builder，并预留容量
    override fun i(value: Any?): Any? {
        val array = value as BooleanArray
        val arrayBuilder = Id()
        arrayBuilder.a = array
        arrayBuilder.b = array.size
        arrayBuilder.b(10)
        return arrayBuilder
    }

    override fun l(): Any? = BooleanArray(0)

    override fun m(encoder: MG, content: Any?, size: Int) {
        val array = content as BooleanArray
        for (i in 0 until size) {
            encoder.encodeBooleanElement(b, i, array[i])
        }
    }

    companion object {
        @JvmField
        val c: Jd = Jd(Kd.a)
    }
}
