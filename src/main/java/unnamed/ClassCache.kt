/*
 * Looks up a ValueSerializer per Kotlin class and caches it, building it with the given factory on
 * first request. Mode 0 reads holders from a class-value cache; mode 1 keeps them in a concurrent
 * map.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class ClassCache(val mode: Int, compute: SerializerFactory) {

    val compute: (KClass<*>) -> Any? = compute

    // Mode 1 keeps holders in a concurrent map, any other mode in a class-value cache
    val storage: Any =
        if (mode != 1) ClassValueCache(1) else ConcurrentHashMap<Class<*>, SerializerHolder>()

    fun get(key: KClass<*>): ValueSerializer {
        return when (mode) {
            0 -> {
                val cache = (storage as ClassValueCache).get(key.java) as SoftValueCache
                // When cached yields null, getOrCreate builds the holder through a
                // SerializerLambda bound to this cache and key.
                val holder = cache.cached.get() ?: cache.getOrCreate(SerializerLambda(this, key))
                (holder as SerializerHolder).serializer
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val cache = storage as ConcurrentHashMap<Class<*>, SerializerHolder>
                // Under races compute may run more than once per key, but getOrPut keeps and
                // returns only one holder.
                cache.getOrPut(key.java) { SerializerHolder(compute(key) as ValueSerializer) }.serializer
            }
        }
    }
}
