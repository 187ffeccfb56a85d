/*
 * Keeps the user's coin balance in one state flow and keeps it in step with a coin server over
 * HTTP. Adding and consuming coins post an amount and code as a form body, and the query sends a
 * plain GET. Each call parses the reply as a Coin and, when a result comes back, replaces the
 * stored balance with its totalCoin. The base URL is chosen from the configured environment when
 * the object is first used, and setHost can replace it later.
 */
package com.tools.pay

import com.google.gson.reflect.TypeToken
import com.tools.pay.entity.Coin
import com.tools.pay.net.Request
import com.tools.pay.net.toFormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.ServerHosts
import kotlinx.coroutines.flow.MutableStateFlow

object PayCoin {
    /**
     * Evaluated once, on first access to PayCoin, so PaySdk's config must already be set by then;
     * later config changes don't move it, only setHost does.
     */
    private var baseUrl: String = if (PaySdk.payConfig.environment == SandBox) {
        ServerHosts.payCoinSandboxBase()
    } else {
        ServerHosts.payCoinBase()
    }

    /**
     * Holds 0 until a call succeeds or updateTotalCoin runs, so 0 can't tell an empty balance from
     * one never loaded.
     */
    private val totalCoinFlow = MutableStateFlow(0L)

    suspend fun addCoin(coinAmount: Long, extra: String?): Boolean {
        val path = baseUrl + "/api/v1/coin/add"
        val request = RequestHelper
            .newRequestBuilder(path)
            .post(mapOf("amount" to coinAmount, "code" to extra).toFormBody())
            .build()
        val type = object : TypeToken<Coin>() {}.type
        val json = Request.awaitCall(request)
        // A null body, a failed parse or a missing result all become null, which the method treats
        // as failure.
        val result = if (json != null) Request.parseBaseResponse<Coin>(json, type)?.result else null
        if (result != null) {
            totalCoinFlow.value = result.totalCoin
        }
        // True only when the server sent back a Coin, and by then the balance has already been
        // updated.
        return result != null
    }

    suspend fun consumeCoin(coinAmount: Long, extra: String?): Boolean {
        val path = baseUrl + "/api/v1/coin/sub"
        val request = RequestHelper
            .newRequestBuilder(path)
            .post(mapOf("amount" to coinAmount, "code" to extra).toFormBody())
            .build()
        val type = object : TypeToken<Coin>() {}.type
        val json = Request.awaitCall(request)
        val result = if (json != null) Request.parseBaseResponse<Coin>(json, type)?.result else null
        if (result != null) {
            totalCoinFlow.value = result.totalCoin
        }
        return result != null
    }

    /**
     * Returns nothing, so callers see the result only through the flow; a failed query leaves the
     * old value in place.
     */
    suspend fun queryUserCoin() {
        val path = baseUrl + "/api/v1/coin/getUserCoin"
        // This query carries no parameters
        val params = emptyMap<String, Any>()
        val urlBuilder = path.toHttpUrl().newBuilder()
        for ((key, value) in params) {
            urlBuilder.addQueryParameter(key, value.toString())
        }
        val request = okhttp3.Request.Builder().url(urlBuilder.build()).get().build()
        val type = object : TypeToken<Coin>() {}.type
        val json = Request.awaitCall(request)
        val result = if (json != null) Request.parseBaseResponse<Coin>(json, type)?.result else null
        if (result != null) {
            totalCoinFlow.value = result.totalCoin
        }
    }

    /**
     * Hands out the mutable flow itself, so holders can also write the balance.
     */
    fun getTotalCoinFlow() = totalCoinFlow

    fun getTotalCoin(): Long = totalCoinFlow.value

    /**
     * The value should include scheme and host, because paths are appended to it directly and
     * queryUserCoin parses it with toHttpUrl, which throws on an invalid URL.
     */
    fun setHost(host: String) {
        baseUrl = host
    }

    fun updateTotalCoin(totalCoin: Long) {
        totalCoinFlow.value = totalCoin
    }
}
