/*
 * OkHttp interceptor that ensures the device is registered before any normal request. It registers
 * again when a response carries code 300 with "H3015". Requests with a "Register" header skip both
 * steps. The body is read fully into a string so it can be parsed and then rebuilt for the caller.
 */
package com.tools.pay

import com.tools.pay.net.Request
import com.tools.pay.net.gson.GSON
import com.tools.pay.utils.Logger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

internal class RegisterInterceptor : Interceptor {
    @Volatile
    private var registerGeneration = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.headers.newBuilder()
        val isRegisterRequest = request.header("Register") != null
        if (!isRegisterRequest && !PayPreferences.hasRegister) {
            Logger.d("waiting for register.")
            // Double-checked under the lock: the first waiting request registers, and the others
            // block and then find hasRegister true. If registration returns false, the next
            // request tries again.
            synchronized(this@RegisterInterceptor) {
                if (!PayPreferences.hasRegister) {
                    Logger.d("waiting for register. double check")
                    val result = Request.loginSuccess()
                    Logger.d("register finish. hasRegister=$result")
                    PayPreferences.hasRegister = result
                }
            }
        }

        // Read before proceeding, so a re-registration by another request during this call is
        // detected afterwards.
        val generation = registerGeneration
        val response = chain.proceed(request.newBuilder().headers(builder.build()).build())
        val body = response.body
        val bodyContent = body?.string() ?: ""
        try {
            if (!isRegisterRequest && bodyContent.isNotEmpty()) {
                val messageHolder: MessageHolder = GSON.fromJson(bodyContent, MessageHolder::class.java)
                if (PayPreferences.hasRegister && messageHolder.message?.code == 300 && messageHolder.message?.messageInfo == "H3015") {
                    synchronized(this@RegisterInterceptor){
                        // For example, two requests both read generation 3 and both get H3015. The
                        // first re-registers and raises it to 4; the second sees 4 != 3 and only
                        // retries.
                        if (generation == registerGeneration) {
                            PayPreferences.hasRegister = false
                            Logger.d("H3015, register again")
                            PayPreferences.hasRegister = Request.loginSuccess()
                            registerGeneration++
                        }
                    }
                    Logger.d("start original request again")
                    // The retry's response is returned unchanged and is not checked for H3015
                    // again.
                    return chain.proceed(request.newBuilder().headers(builder.build()).build())
                }
            }
        } catch (ignore: Exception) { }
        // A new body is built because string() has already consumed the original.
        return response.newBuilder().body(bodyContent.toResponseBody(body?.contentType())).build()
    }
}
