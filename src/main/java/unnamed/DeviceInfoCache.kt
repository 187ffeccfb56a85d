package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Time-limited cache of device values (network, Wi-Fi, OAID) read through AndroidUtils: each [slot]
 * keeps its value for the given time to live, so system services are not queried on every call.
 */
object DeviceInfoCache {
    private class Entry(val value: Any?, val expiresAt: Long)

    private val entries = HashMap<Int, Entry>()
    private val executor = Executors.newCachedThreadPool()

    /**
     * Returns the cached value of [slot] or loads it with [loader]. An [async] load runs on a worker
     * and is awaited at most [timeout]; a value that [accepts] rejects, or a load that fails or
     * times out, gives null. A null result is kept only when [cacheNull] is set.
     */
    @Suppress("UNUSED_PARAMETER")
    fun getOrLoad(
        slot: Int, ttl: Long, ttlUnit: TimeUnit, accepts: (Any?) -> Boolean, loader: Callable<*>, async: Boolean,
        timeout: Long, timeoutUnit: TimeUnit, session: PayLogSession?, cacheNull: Boolean
    ): Any? {
        val now = System.currentTimeMillis()
        synchronized(entries) { entries[slot]?.takeIf { it.expiresAt > now }?.let { return it.value } }
        val value = try {
            val loaded = if (async) executor.submit<Any?> { loader.call() }.get(timeout, timeoutUnit) else loader.call()
            if (accepts(loaded)) loaded else null
        } catch (e: Exception) {
            null
        }
        if (value != null || cacheNull) {
            synchronized(entries) { entries[slot] = Entry(value, now + ttlUnit.toMillis(ttl)) }
        }
        return value
    }
}
