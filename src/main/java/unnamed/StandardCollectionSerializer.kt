/*
 * Builds collections into a container picked by kind. Every method switches on kind the same way,
 * so builder, builderSize, checkCapacity, toBuilder and insert all cast to the same type. The
 * built container is itself the result.
 */
package unnamed

/**
 * 按 [kind] 使用 ArrayList（0）、HashSet（1）或 LinkedHashSet（其他）作为构建容器的集合序列化器。
 */
class StandardCollectionSerializer(elementSerializer: KSerializer, val kind: Int) :
    CollectionLikeSerializer(elementSerializer) {
    override val descriptor: SerialDescriptor = ContainerDescriptor(
        elementSerializer.descriptor,
        when (kind) {
            1 -> 2
            2 -> 3
            else -> 1
        }
    )

    override fun builder(): Any = when (kind) {
        0 -> ArrayList<Any?>()
        1 -> HashSet<Any?>()
        else -> LinkedHashSet<Any?>()
    }

    override fun builderSize(builder: Any): Int = when (kind) {
        0 -> (builder as ArrayList<*>).size
        1 -> (builder as HashSet<*>).size
        else -> (builder as LinkedHashSet<*>).size
    }

    override fun checkCapacity(size: Int, builder: Any) {
        // 只有 ArrayList 需要预留容量
        if (kind == 0) {
            (builder as ArrayList<*>).ensureCapacity(size)
        }
    }

    override fun toBuilder(collection: Any): Any = when (kind) {
        0 -> ArrayList(collection as Collection<*>)
        1 -> HashSet(collection as Collection<*>)
        else -> LinkedHashSet(collection as Collection<*>)
    }

    override fun toResult(builder: Any): Any = builder

    @Suppress("UNCHECKED_CAST")
    override fun insert(index: Int, builder: Any, element: Any?) {
        when (kind) {
            0 -> (builder as ArrayList<Any?>).add(index, element)
            // Set kinds ignore index, and duplicate elements collapse, so builderSize can end up
            // smaller than the number of elements decoded.
            1 -> (builder as HashSet<Any?>).add(element)
            else -> (builder as LinkedHashSet<Any?>).add(element)
        }
    }
}
