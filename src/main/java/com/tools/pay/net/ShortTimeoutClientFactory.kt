/*
 * Builds a new OkHttpClient per call with 10-second connect, read and write timeouts and retry on
 * connection failure. Connections may use MODERN_TLS or cleartext. Only CommonParamsInterceptor is
 * always added, with no RegisterInterceptor. Logging is appended when PaySdk's config enables it.
 */
package com.tools.pay.net

import com.tools.pay.CommonParamsInterceptor
import com.tools.pay.LoggingInterceptor
import com.tools.pay.PaySdk
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

object ShortTimeoutClientFactory : Function0<OkHttpClient> {

    override fun invoke(): OkHttpClient {
        // Modern TLS versions and cipher suites, plus plain HTTP
        val spec = ConnectionSpec.MODERN_TLS
        val client = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(spec, ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()))
            .addInterceptor(CommonParamsInterceptor())
        // Checked each time a client is built, and placed last so it logs requests after common
        // parameters are added.
        if (PaySdk.payConfig.logEnable) {
            client.addInterceptor(LoggingInterceptor())
        }
        return client.build()
    }
}
