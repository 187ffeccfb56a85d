package unnamed

import com.talmevan.kitcommon.log.LogHelper
import java.util.HashMap

class ApiCallLambda(
    private val params: HashMap<String, Any>,
    private val endpoint: String,
    private val token: String
) {

    suspend fun run() {
        // runCatching keeps any failure of cancelAiChat inside result, so run itself does not
        // throw it.
        val result = runCatching {
            NetworkInterceptorConfig.apiService().cancelAiChat(params)
        }
        val success = result.isSuccess
        if (success) {
            val data = result.getOrNull()
            val helper = LogHelper
        }
        if (result.exceptionOrNull() != null) {
            LogHelper
        }
    }

}
