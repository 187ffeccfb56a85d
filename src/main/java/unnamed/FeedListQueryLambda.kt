/*
 * Fetches the image-feedback list from the API and, when the response is non-null with isSus set,
 * replaces the shared pending report list with its non-null entries. A null result empties the
 * list. Failures are logged and leave the list unchanged.
 */
package unnamed

import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.CoroutineScope

class FeedListQueryLambda {
    suspend operator fun invoke(owner: CoroutineScope) {
        runCatching {
            ApiClient.service.apiService().listT2iFeedback()
        }.onSuccess { res ->
            if (res != null && res.isSus) {
                val pendingReports = ImageReportUploader.pendingReports
                pendingReports.clear()
                pendingReports.addAll(res.result.orEmpty().filterNotNull())
                LogHelper.e("ReportFeedManager", "queryFeedList-size:${pendingReports.size}")
            }
        }.onFailure {
            LogHelper.e("ReportFeedManager", "err", it)
        }
    }
}
