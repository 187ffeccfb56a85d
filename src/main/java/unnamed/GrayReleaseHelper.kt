/*
 * Fetches the gray-release hits for code "claw" and keeps the hit map and the outcome of the last
 * fetch in volatile fields that any thread can read. checkGrays holds a mutex for the whole
 * request, so fetches run one at a time. parseHits turns the JSON result into a key-to-boolean
 * map.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.solrodor.kmzs.bean.ApiResData
import com.talmevan.kitcommon.log.LogHelper

object GrayReleaseHelper {

    private val mutex = MutexFactory.create()
    @Volatile
    var grayHits: Map<String, Boolean> = emptyMap()
    // 最近一次请求是否成功（null 表示未请求）
    @Volatile
    var lastHitFlag: Boolean? = null
    // 最近一次请求错误（null 表示无错误）
    @Volatile
    var lastError: String? = null
    @Volatile
    var checking: Boolean = false


    /**
     * Keeps non-blank keys in JSON order. A value is true only when it is a boolean primitive that
     * is true. Example: {"a":true,"b":"true","":true} gives {a=true, b=false}.
     */
    fun parseHits(h: JsonObject?): Map<String, Boolean> {
        if(h == null){
            return emptyMap();
        }
        val map = LinkedHashMap<String, Boolean>()
        for ((key, value) in h.entrySet()) {
            if (key.isNullOrBlank()) continue
            val valueStr= value?.let {
                if(it !is JsonPrimitive){ false }else{
                    it.isBoolean && it.asBoolean
                }
            }?:false
            map[key] = valueStr
        }
        return map
    }

    /**
     * When logged out, it clears the hits and results and sets checking to true without making a
     * request. The request path sets checking to false first.
     */
    suspend fun checkGrays() {
        // 未登录：直接重置状态，不发起请求
        if (!UserSessionManager.isLoggedIn()) {
            grayHits = emptyMap()
            checking = true
            lastHitFlag = null
            lastError = null
            return
        }
        // The login check runs again after locking, because the session can change while waiting
        // for the lock.
        mutex.lock()
        try {
            // 加锁后再次确认登录状态
            if (!UserSessionManager.isLoggedIn()) {
                grayHits = emptyMap()
                checking = true
                lastHitFlag = null
                lastError = null
                return
            }
            checking = false

            val result = runCatching {
                NetworkInterceptorConfig.instance.apiService().checkGrayCodes("claw")
            }

            // A thrown call clears the hits, sets lastHitFlag to false and stores the exception
            // message.
            result.onFailure { e ->
                grayHits = emptyMap()
                lastHitFlag = false
                lastError = e.message
                LogHelper.e("GrayReleaseHelper", "checkGrays failed: ${e.message}")
            }.onSuccess { response ->
                if (response != null && response.isSus()) {
                    // The result is cast to JsonObject. A null result gives an empty map, but a
                    // non-object result throws outside runCatching.
                    val hits = parseHits(response.result as JsonObject?)
                    grayHits = hits
                    lastHitFlag = true
                    lastError = null
                    LogHelper.d("GrayReleaseHelper", "hits=$hits")
                } else {
                    grayHits = emptyMap()
                    lastHitFlag = false
                    // lastError holds the server's message only when it is not blank; otherwise it
                    // is null.
                    lastError = response?.let {
                        it.message?.messageInfo?.takeIf { m -> m.isNotBlank() }
                    }
                    LogHelper.e("GrayReleaseHelper", "checkGrays failed: $lastError")
                }
            }
        } finally {
            // Unlocking in finally releases the mutex after an early return or an exception.
            mutex.unlock()
        }

    }


}
