/*
 * OkHttp interceptor that returns each response unchanged. It checks JSON bodies for an account
 * ban; a ban triggers AccountBanManager's error display and its ban handling.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * OkHttp 拦截器：检测 API 响应中是否包含封号信息
 */
class JsonResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        
        // 只检查 JSON 响应
        val contentType = response.body?.contentType()
        if (contentType?.subtype?.contains("json", ignoreCase = true) == true) {
            // 仅读取前 16KB
            val bodyString = runCatching { response.peekBody(16 * 1024).string() }.getOrNull()
            if (AccountBanManager.isBanResponse(bodyString)) {
                AccountBanManager.showBanError()
                AccountBanManager.onAccountBanned()
            }
        }
        
        return response
    }
}
