/*
 * After a successful response, reads the server time from the body. When the stored auth token
 * expires within 1440 minutes of that time, it refreshes the session synchronously. The expiry is
 * read again inside a shared lock, so calls that waited there act on the current stored value, not
 * the one they saw first.
 */
package unnamed

import com.callaren.phonelogin.PhoneLoginHelper
import com.solrodor.kmzs.bean.ApiResData
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.TimeUnit
import kotlin.coroutines.EmptyCoroutineContext
import okhttp3.Interceptor
import okhttp3.Response
import kotlinx.coroutines.runBlocking

/**
 * Refreshes the auth token when it expires within a day of the server time.
 */
class TokenRefreshInterceptor : Interceptor {
	val lock = Any()

	override fun intercept(chain: Interceptor.Chain): Response {
		val request = chain.request()
		val response = chain.proceed(request)
		if (response.isSuccessful) {
			request.header("refresh-token")
			val continueRequest = request.header("continue-request") ?: ""
			request.url.encodedPath
			// Only a continue-request header equal to "0" skips the check; a missing header does
			// not.
			if ("0" != continueRequest) {
				// peekBody reads a copy, so the caller can still consume the body; a parse failure
				// is logged and skips refreshing.
				val serverTime: Long? = try {
					(JsonUtils.fromJson(ApiResData::class.java, response.peekBody(Long.MAX_VALUE).string()) as ApiResData).message.serverTime
				} catch (e: Exception) {
					LogHelper.e("TokenRefresh", "servet-time-err", e)
					null
				}
				if (serverTime != null) {
					val authTokenExpireTime = PhoneLoginHelper.authTokenExpireTime
					val refreshWindow = TimeUnit.MINUTES.toMillis(1440)
					// An expiry of 0 or less never refreshes. Example: an expiry 1000 ms past
					// server time is under 86,400,000 ms, so a refresh runs.
					if (authTokenExpireTime > 0L && authTokenExpireTime - serverTime < refreshWindow) {
						synchronized(lock) {
							if (PhoneLoginHelper.authTokenExpireTime - serverTime < refreshWindow) {
								LogHelper.d("TokenRefresh", "start-refresh-token")
								runBlocking(EmptyCoroutineContext) { ContinuationOwner.refreshSessionLocked() }
							}
						}
					}
				}
			}
		}
		return response
	}
}
