/*
 * Serializes arrays of E through the list serializer base, collecting decoded elements in an
 * ArrayList and copying them into a typed array at the end.
 */
package unnamed

import kotlin.reflect.KClass

class ObjectArraySerializer<E>(
    private val elementClass: KClass<E & Any>,
    eSerializer: U70<E>
) : ListSerializerBase<E, Array<out E>>(eSerializer) {
    override val descriptor: Zw0 = Z9(eSerializer.descriptor, 0)

    override fun collectionIterator(collection: Array<out E>): Iterator<E> = collection.iterator()
    override fun collectionSize(collection: Array<out E>): Int = collection.size

    override fun toBuilder(collection: Array<out E>): ArrayList<E> = ArrayList(collection.asList())
    override fun builderSize(builder: ArrayList<E>): Int = builder.size

    override fun checkCapacity(size: Int, builder: ArrayList<E>) { builder.ensureCapacity(size) }

    override fun toResult(builder: ArrayList<E>): Array<out E> {
        @Suppress("UNCHECKED_CAST")
        val result = java.lang.reflect.Array.newInstance(elementClass.java, builder.size) as Array<E>
        return builder.toArray(result)
    }

    override fun setElement(index: Int, builder: ArrayList<E>, element: E) { builder.add(index, element)}

    override fun createBuilder(): ArrayList<E> = ArrayList()
}
