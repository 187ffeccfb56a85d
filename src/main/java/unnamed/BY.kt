/*
 * Implements Xb0's hooks for one map type chosen by kind. It creates, sizes, iterates, copies and
 * casts HashMap or LinkedHashMap instances, and passes both element descriptors with a flag to AY.
 */
package unnamed

/**
 * Map serializer building a HashMap for kind 0 and a LinkedHashMap otherwise.
 */
public class BY(
    kSerializer: U70,
    vSerializer: U70,
    private val kind: Int
) : Xb0(kSerializer, vSerializer) {

    /**
     * Only kind 1 yields flag 1. Kind 0 and every other kind yield 0, so kind 2 builds a
     * LinkedHashMap but still passes 0.
     */
    override val descriptor: Zw0 = AY(
        kSerializer.descriptor,
        vSerializer.descriptor,
        if (kind != 1) 0 else 1
    )

    override fun a(): Any = when (kind) {
        0 -> HashMap<Any?, Any?>()
        else -> LinkedHashMap<Any?, Any?>()
    }

    override fun b(o: Any?): Int = when (kind) {
        // Twice the entry count, so a map with 3 entries gives 6.
        0 -> (o as HashMap<*, *>).size * 2
        else -> (o as LinkedHashMap<*, *>).size * 2
    }

    override fun c(capacity: Int, o: Any?) {
        when (kind) {
            0 -> o as HashMap<*, *>
            else -> o as LinkedHashMap<*, *>
        }
    }

    override fun d(o: Any?): Iterator<*> = (o as Map<*, *>).entries.iterator()

    override fun e(o: Any?): Int = (o as Map<*, *>).size

    override fun i(o: Any?): Any = when (kind) {
        0 -> HashMap(o as Map<*, *>)
        else -> LinkedHashMap(o as Map<*, *>)
    }

    override fun j(o: Any?): Any? = when (kind) {
        0 -> o as HashMap<*, *>
        else -> o as LinkedHashMap<*, *>
    }

}
