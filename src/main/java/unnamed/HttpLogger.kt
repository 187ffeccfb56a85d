package unnamed

import com.talmevan.kitcommon.log.LogHelper
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes each line of HttpLoggingInterceptor's output to the debug log.
 */
class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        LogHelper.d("OkHttp", message)
    }
}
