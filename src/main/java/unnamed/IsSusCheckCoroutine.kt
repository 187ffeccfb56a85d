/*
 * Sends the ids, as strings, to deleteUserAssets and returns the response's isSus flag. Empty
 * input, a thrown exception or no response gives false.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData

suspend fun isSusCheck(ids: List<Number>): Boolean {
    if (ids.isEmpty()) return false
    val paramsMap = mapOf("ids" to ids.map { it.toLong().toString() })
    val res: ApiResData<*>? = runCatching {
        NetworkInterceptorConfig.instance.apiService().deleteUserAssets(paramsMap)
    }.getOrNull()
    return res?.isSus == true
}
