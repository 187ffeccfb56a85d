/*
 * Wraps the store-visit requests of the api service from NetworkInterceptorConfig.instance as
 * suspend calls, one request each and no shared state. Most methods use isSus() on the response to
 * choose between its cast result and null, false or an empty list, while batch generation returns
 * a BatchSuccess or an ApiResultFailure instead.
 */
package unnamed

import com.solrodor.kmzs.bean.CarryVideoScriptSaveResult
import com.solrodor.kmzs.bean.StoreVisitRecordBean
import com.solrodor.kmzs.bean.StoreVisitRecordListResult
import com.solrodor.kmzs.bean.StoreVisitTypeListResult
import com.solrodor.kmzs.bean.VideoGenerateBatchResult

internal object StoreVisitApi {
    // Returns null on success, otherwise the error code (message code if positive, else ret).
    suspend fun submitIdsForCode(list: List<*>): Int? {
        // An empty list sends no request and returns 0, which callers can tell apart from the null
        // of a success.
        if (list.isEmpty()) return 0
        val response = NetworkInterceptorConfig.instance.apiService().cancelStoreVisitVideo(mapOf("ids" to list))
        if (response.isSus()) return null
        val messageCode = response?.message?.code ?: 0
        // With message code 0 and ret 500 this returns 500; with message code 7 it returns 7
        // whatever ret holds.
        return if (messageCode > 0) messageCode else response?.ret
    }

    suspend fun isIdsSuspended(list: List<*>): Boolean {
        val response = NetworkInterceptorConfig.instance.apiService().deleteStoreVisitVideo(mapOf("ids" to list))
        return response.isSus()
    }

    suspend fun fetchStoreVisitRecord(id: Long): StoreVisitRecordBean? {
        val response = NetworkInterceptorConfig.instance.apiService().getStoreVisitDetail(id)
        return if (response.isSus()) response.result as StoreVisitRecordBean? else null
    }

    suspend fun fetchStoreVisitRecordList(id: Long, page: Int): StoreVisitRecordListResult? {
        val response = NetworkInterceptorConfig.instance.apiService().listStoreVisitVideos(id, page)
        return if (response.isSus()) response.result as StoreVisitRecordListResult? else null
    }

    suspend fun fetchRecordsByIds(list: List<*>): List<*> {
        if (list.isEmpty()) return emptyList<Any>()
        // Only the first 20 ids are sent: with 25 ids, the last 5 are left out of this request.
        val response = NetworkInterceptorConfig.instance.apiService().getStoreVisitStatus(mapOf("ids" to list.take(20)))
        return if (response.isSus()) {
            // A successful response with no result still yields an empty list rather than null.
            response.result as List<*>? ?: emptyList<Any>()
        } else {
            emptyList<Any>()
        }
    }

    suspend fun fetchStoreVisitTypes(): StoreVisitTypeListResult? {
        val response = NetworkInterceptorConfig.instance.apiService().listStoreVisitTypes()
        return if (response.isSus()) response.result as StoreVisitTypeListResult? else null
    }

    suspend fun generateVideoBatch(map: Map<String, Any?>): Any {
        val response = NetworkInterceptorConfig.instance.apiService().generateStoreVisitVideos(@Suppress("UNCHECKED_CAST") (map as Map<String, Any>))
        // Success takes either ret or message code equal to 200, and also needs a non-null result
        // below.
        val isSuccess = response?.ret == 200 || response?.message?.code == 200
        val result = response?.result as VideoGenerateBatchResult?
        return if (isSuccess && result != null) {
            BatchSuccess(result)
        } else {
            // The failure code prefers a positive message code, then a positive ret, then 1000:
            // message code 0 with ret -1 gives 1000. A missing message text becomes an empty
            // string.
            ApiResultFailure(response?.message?.code?.takeIf { it > 0 } ?: response?.ret?.takeIf { it > 0 } ?: 1000, response?.message?.messageInfo ?: "")
        }
    }

    /** [generateVideoBatch] for a payload that may be missing: a null [model] is sent as an empty body. */
    @JvmName("generateVideoBatchOrEmpty")
    suspend fun generateVideoBatch(model: Map<String, Any?>?): Any = generateVideoBatch(model.orEmpty())

    suspend fun fetchStoreVisitRecordById(id: Long): StoreVisitRecordBean? {
        // Sends the id as a regenerate request and, on success, returns the record from its
        // result.
        val response = NetworkInterceptorConfig.instance.apiService().regenerateStoreVisitVideo(mapOf("id" to id))
        return if (response.isSus()) response.result as StoreVisitRecordBean? else null
    }

    suspend fun saveCarryVideoScript(map: Map<String, Any?>): CarryVideoScriptSaveResult? {
        val response = NetworkInterceptorConfig.instance.apiService().saveStoreVisitScript(@Suppress("UNCHECKED_CAST") (map as Map<String, Any>))
        return if (response.isSus()) response.result as CarryVideoScriptSaveResult? else null
    }

    suspend fun isStoreTypeSuspended(str: String): Boolean {
        val response = NetworkInterceptorConfig.instance.apiService().selectStoreVisitType(mapOf("storeTypeCode" to str))
        return response.isSus()
    }
}
