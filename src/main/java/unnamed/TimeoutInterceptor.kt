/*
 * Picks a per-call read timeout from the request's encoded path and otherwise keeps the client's
 * default.
 */
package unnamed

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

// Long-waiting endpoints get a longer read timeout
class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val path = chain.request().url.encodedPath
        val timeoutSeconds = when {
            // The conditions are checked in order, so the first match wins.
            path.contains("/bind/wait") -> 120
            path.contains("/claw/models") -> 75
            else -> null
        }
        val request = if (timeoutSeconds != null) {
            chain.withReadTimeout(timeoutSeconds, TimeUnit.SECONDS)
        } else {
            chain
        }
        // The request itself is passed on unchanged; only the chain's timeout may differ.
        return request.proceed(chain.request())
    }
}
