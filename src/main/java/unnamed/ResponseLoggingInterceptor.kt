/*
 * OkHttp interceptor that passes each request on unchanged and logs the response code under the
 * PhoneLoginHelper tag.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 日志拦截器
 */
class ResponseLoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        LogUtil.log("PhoneLoginHelper", "interceptor-response-code:${response.code}")
        return response
    }
}
