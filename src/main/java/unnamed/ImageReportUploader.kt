package unnamed

import com.solrodor.kmzs.bean.ApiResData
import com.solrodor.kmzs.bean.ImageReportBodyBean

object ImageReportUploader {
    private val pendingReports = ArrayList<ImageReportBodyBean?>()

    private val client = CoroutineScopes.newDefaultScope()

    /**
     * An exception from the call becomes a Message with code -1 and the exception text. A
     * successful response whose message is null ends in a NullPointerException at the return.
     */
    suspend fun uploadImageReport(request: ImageReportBodyBean?): ApiResData.Message {
        val res = runCatching {
            NetworkInterceptorConfig.instance.apiService().submitT2iFeedback(request)
        }
        var message: ApiResData.Message? = null
        if (res.isSuccess) {
            message = res.getOrNull()?.message
        }
        res.onFailure {
            message = ApiResData.Message().apply {
                this.code = -1
                this.messageInfo = it.message
            }
        }
        return message!!
    }
}
