/*
 * Adds shared query parameters and a bearer Authorization header to each outgoing OkHttp request
 * unless its isInject header equals "0". POST requests with a form body get that body rebuilt from
 * the original fields before sending. The isInject marker is always stripped, so it never reaches
 * the server.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.talmevan.kitcommon.log.LogHelper
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {

    final override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()

        // 获取请求构造器
        val requestBuilder = original.newBuilder()

        LogHelper.e("CommonParamsInterceptor", "method:${original.method}")

        // URL 公共参数
        val isInject = original.header("isInject")
        // A missing isInject header counts as injection; only the exact value "0" skips all added
        // parameters and headers.
        if ("0" != isInject) {
            val commonGet = CommonUtils3.buildCloudParams(AppGlobalsAccess.getAppContext())

            val urlBuilder = original.url.newBuilder()

            for ((key, value) in commonGet) {
                // Null or blank values still add the key, with an empty string as its value.
                // addQueryParameter appends, so a key already in the URL appears twice.
                urlBuilder.addQueryParameter(key, value.orEmpty().ifBlank { "" })
            }

            val newUrl = urlBuilder.build()
            requestBuilder.url(newUrl)

            // POST 方法公共参数
            val method = original.method.lowercase()
            if ("post" == method) {
                val commonPost = HashMap<String, String?>()

                val oldBody = original.body
                // Only form bodies are rebuilt; any other POST body, such as JSON, passes through
                // unchanged.
                if (oldBody is FormBody) {
                    val body = FormBody.Builder()

                    // 添加原来请求参数
                    var i = 0
                    while (i < oldBody.size) {
                        body.add(oldBody.name(i), oldBody.value(i))
                        i++
                    }

                    // 添加公共参数
                    for ((key, value) in commonPost) {
                        body.add(key, value ?: "")
                    }

                    // 重新添加参数
                    requestBuilder.method(original.method, body.build())
                }
            }

            // 添加公共header参数
            val authT = PhoneLoginHelper.authToken
            val commonHeader = mutableMapOf<String, String?>("Authorization" to "Bearer $authT")

            for ((key, value) in commonHeader) {
                // addHeader appends rather than replaces, so an Authorization header already on
                // the request stays alongside this one.
                requestBuilder.addHeader(key, value ?: "")
            }
        }

        // 去除header的isInject参数
        if (isInject != null) {
            // This runs even when isInject is "0", so opted-out requests also lose the marker.
            requestBuilder.removeHeader("isInject")
        }

        return chain.proceed(requestBuilder.build())
    }
}
