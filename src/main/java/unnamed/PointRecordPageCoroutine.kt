/*
 * Fetches one page of point records for a module and routes the outcome to exactly one callback.
 * `onNext` runs when more pages follow and `onLast` when none do. `onError` runs when the call
 * throws or the code isn't 200.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.PointRecordBean
import com.solrodor.kmzs.bean.PointRecordResponse

internal class PointRecordPageCoroutine(
    private val onError: () -> Unit,
    private val page: Int,
    private val moduleId: Long,
    private val onNext: (ArrayList<PointRecordBean>) -> Unit,
    private val onLast: (ArrayList<PointRecordBean>) -> Unit,
) {
    suspend fun run() {
        val apiResData: ApiResData<*>? = try {
            val service = NetworkInterceptorConfig.instance.apiService()
            // A page of -1 calls the overload that takes no page argument.
            val response = if (page == -1) {
                service.fetchWithDefaults(moduleId)
            } else {
                service.fetchWithDefaults(moduleId, page)
            }
            response
        } catch (e: Throwable) {
            null
        }

        if (apiResData != null && apiResData.message.code == 200) {
            val pointRecordResponse = apiResData.result as PointRecordResponse
            val hasNext = pointRecordResponse.hasNext
            if (hasNext) {
                onNext(pointRecordResponse.data)
            } else {
                onLast(pointRecordResponse.data)
            }
        } else {
            onError()
        }
    }
}
