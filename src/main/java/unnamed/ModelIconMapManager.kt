/*
 * Keeps an in-memory map from model code to icon and refills it from a network call. The loading
 * flag lets only one load run at a time, and a failed load is only logged.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

object ModelIconMapManager {

    private const val TAG = "ModelIconMapManager"

    /**
     * 内存映射：key=模型 code（与接口 result[].code 一致），value=图标。
     */
    @JvmField
    val iconMap = ConcurrentHashMap<String, String>()

    @JvmField
    val loading = AtomicBoolean(false)

    @JvmField
    val scope = ScopeFactory.create()

    /**
     * 拉取 icon-map 并刷新内存映射（失败静默，不影响调用方）。
     */
    suspend fun loadIconMap() {
        // Only the caller that flips the flag from false to true goes on; concurrent callers
        // return at once and do not wait for the result.
        if (!loading.compareAndSet(false, true)) return

        try {
            val response = runCatching {
                NetworkInterceptorConfig.instance.apiService().getModelIconMap()
            }.onFailure {
                LogHelper.e(TAG, "load icon-map failed: $it")
            }

            // A thrown call or a body whose isSus() is false leaves the current map as it was, and
            // the finally block still resets the flag.
            val body = response.getOrNull() ?: return
            if (!body.isSus()) return

            val result = body.result.orEmpty()
            val filteredResult = result.filter { it.code.isNotBlank() && it.icon.isNotBlank() }
            val tmp = filteredResult.associate { it.code to it.icon }

            // Entries with a blank code or icon are dropped, and a duplicate code keeps its last
            // icon. An empty filtered result keeps the old map instead of clearing it.
            if (tmp.isNotEmpty()) {
                iconMap.clear()
                iconMap.putAll(tmp)
                LogHelper.d(TAG, "icon-map loaded, size=${iconMap.size}")
            }
        } finally {
            loading.set(false)
        }
    }
}
