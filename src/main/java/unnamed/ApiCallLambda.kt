package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.HashMap
import kotlin.coroutines.cancellation.CancellationException

class ApiCallLambda(
    private val params: HashMap<String, Any>,
    private val endpoint: String,
    private val token: String
) {

    suspend fun run() {
        // runCatching keeps any failure of cancelAiChat inside result, so run itself does not
        // throw it, except coroutine cancellation, which is passed on.
        val result = runCatching {
            NetworkInterceptorConfig.apiService().cancelAiChat(params)
        }
        val success = result.isSuccess
        if (success) {
            val data = result.getOrNull()
            val helper = LogHelper
        }
        val error = result.exceptionOrNull()
        if (error != null) {
            if (error is CancellationException) throw error
            LogHelper.e("ApiCallLambda", "cancelAiChat failed: $error")
        }
    }

}
