/*
 * Holds one lazily built value behind a soft reference; getOrCreate reruns the factory when the
 * reference was cleared or the stored value is null.
 */
package unnamed

import java.lang.ref.SoftReference

internal class SoftValueCache {
    @Volatile
    var cached: SoftReference<Any?>? = null

    @Synchronized
    fun getOrCreate(factory: () -> Any?): Any? {
        // Null if no reference has been assigned yet
        val existing = cached?.get()
        if (existing != null) {
            return existing
        }
        val created = factory()
        cached = SoftReference(created)
        return created
    }
}
