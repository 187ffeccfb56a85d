/*
 * Supplies the base API client's OkHttp configuration step, building a logging interceptor around
 * HttpLogger.
 */
package unnamed

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object LoggerInterceptorConfig : BaseApiClient() {
    override fun configureClient(builder: OkHttpClient.Builder) {
        // 日志拦截器只被创建，不会加到 builder 上
        HttpLoggingInterceptor(HttpLogger())
    }
}
