package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the login API's common parameters (PhoneLoginHelper.init's queryParams) to every request.
 */
class RequestHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = PhoneLoginHelper.mQueryParams
        if (params.isEmpty()) return chain.proceed(request)
        val url = request.url.newBuilder().apply {
            for ((key, value) in params) addQueryParameter(key, value)
        }.build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
