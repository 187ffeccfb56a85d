/*
 * Builds a new OkHttpClient on every invocation with 20-second connect, read and write timeouts
 * and retry on connection failure. Connections may use MODERN_TLS or plain cleartext. Each request
 * first passes RegisterInterceptor, then CommonParamsInterceptor. A LoggingInterceptor comes last,
 * when PaySdk's config allows it.
 */
package com.tools.pay.net

import com.tools.pay.CommonParamsInterceptor
import com.tools.pay.LoggingInterceptor
import com.tools.pay.PaySdk
import com.tools.pay.RegisterInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

object LongTimeoutClientFactory : Function0<OkHttpClient> {

    override fun invoke(): OkHttpClient {
        // Modern TLS versions and cipher suites, plus plain HTTP
        val spec = ConnectionSpec.MODERN_TLS
        // Application interceptors run in the order added, so registration handling happens before
        // common parameters.
        val client = OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .connectionSpecs(listOf(spec, ConnectionSpec.Builder(ConnectionSpec.CLEARTEXT).build()))
            .addInterceptor(RegisterInterceptor())
            .addInterceptor(CommonParamsInterceptor())
        // Read at build time; added last, logging sees the request after both other interceptors
        // changed it.
        if (PaySdk.payConfig.logEnable) {
            client.addInterceptor(LoggingInterceptor())
        }
        return client.build()
    }
}
