package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ChatFeedBack
import com.solrodor.kmzs.bean.ImageReportBodyBean
import kotlin.coroutines.cancellation.CancellationException

object ImageReportUploader {
    /** The report categories the server offers (content_violation, effect_abnormal ...), filled by FeedListQueryLambda. */
    val pendingReports = ArrayList<ChatFeedBack>()

    private val client = CoroutineScopes.newDefaultScope()

    /** The scope the feedback list query runs in. */
    val scope get() = client

    /**
     * An exception from the call, other than cancellation, becomes a Message with code -1 and the exception text. A
     * successful response whose message is null ends in a NullPointerException at the return.
     */
    suspend fun uploadImageReport(request: ImageReportBodyBean?): ApiResData.Message {
        val res = runCatching {
            NetworkInterceptorConfig.instance.apiService().submitT2iFeedback(request!!)
        }
        var message: ApiResData.Message? = null
        if (res.isSuccess) {
            message = res.getOrNull()?.message
        }
        res.onFailure {
            if (it is CancellationException) throw it
            message = ApiResData.Message().apply {
                this.code = -1
                this.messageInfo = it.message
            }
        }
        return message!!
    }
}
