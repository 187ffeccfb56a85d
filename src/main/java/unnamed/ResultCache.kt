/*
 * Memoizes compute's Result per Java class and per list of type arguments, which are wrapped in
 * KTypeWrapper keys. Because failures are stored too, a failing computation is not retried for the
 * same key.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KType

// Mode 0 keeps its entries per class in a ClassValueCache, every other mode in a ConcurrentHashMap.
internal class ResultCache(
    private val mode: Int,
    private val compute: (KClass<*>, ArrayList<KType>) -> ValueSerializer,
) {
    /**
     * Typed as Any; resolve casts it back using the same mode test.
     */
    private val cache: Any = if (mode != 0) ConcurrentHashMap<Class<*>, TypeCacheEntry>() else ClassValueCache(1)

    fun resolve(kc: KClass<*>, types: ArrayList<KType>): Result<ValueSerializer> {
        if (mode != 0) {
            @Suppress("UNCHECKED_CAST")
            val entries = cache as ConcurrentHashMap<Class<*>, TypeCacheEntry>
            val entry = entries.getOrPut(kc.java) { TypeCacheEntry() }
            val key = types.map(::KTypeWrapper)
            return entry.map.getOrPut(key) { runCatching { compute(kc, types) } }
        }
        val entries = cache as ClassValueCache
        val holder = entries.get(kc.java) as SoftValueHolder
        // Reuses the entry already held in the holder's reference, and only falls back to getOrSet
        // with a new TypeCacheEntry when that reference is null.
        val entry = (holder.reference.get() ?: holder.getOrSet { TypeCacheEntry() }) as TypeCacheEntry
        val key = types.map(::KTypeWrapper)
        return entry.map.getOrPut(key) { runCatching { compute(kc, types) } }
    }
}
