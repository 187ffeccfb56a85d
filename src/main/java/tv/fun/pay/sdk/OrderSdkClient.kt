/*
 * Runs a signed init request and then creates orders with POST requests, both executed through
 * CoroutineLauncher.runInContext on AppDispatchers.background. The state that doInit writes
 * (package name, InitResult and the initialized flag) is what createOrder and ensureInitialized
 * read. Callers must let init succeed before createOrder, or createOrder throws error "-2". Any
 * response that is not a success becomes an OrderSdkException carrying its retcode and retmsg.
 */
package tv.`fun`.pay.sdk

import android.content.Context
import tv.`fun`.pay.sdk.model.CreateOrderParams
import tv.`fun`.pay.sdk.model.CreateOrderResult
import tv.`fun`.pay.sdk.model.InitResult
import tv.`fun`.pay.sdk.network.SdkHttpClient
import tv.`fun`.pay.sdk.util.SdkLogger
import tv.`fun`.pay.sdk.util.SignUtil
import unnamed.AppDispatchers
import unnamed.CoroutineLauncher

/**
 * appId, coopMain and secret all feed the init signature, and coopMain is also the default
 * coop_main for orders.
 */
class OrderSdkClient(
    val appId: String,
    val coopMain: String,
    val secret: String
) {
    private val httpClient = SdkHttpClient()
    private var _packageName: String? = null
    private var _initResult: InitResult? = null
    private var _initialized = false
    /**
     * Is true only while init runs, and the finally block resets it whether doInit returns or
     * throws.
     */
    private var _initializing = false

    // ============================================================
    // init
    // ============================================================

    suspend fun init(context: Context): InitResult {
        // A second init call made while one is in progress fails at once with error "-3" instead
        // of waiting.
        if (_initializing) {
            throw OrderSdkException(
                error = "-3",
                message = "SDK 正在初始化中，请勿重复调用"
            )
        }
        _initializing = true
        return try {
            doInit(context)
        } catch (e: Exception) {
            // A failed init also clears a success from an earlier call, so createOrder then fails
            // with "-2" until init succeeds again.
            _initialized = false
            throw e
        } finally {
            _initializing = false
        }
    }

    private suspend fun doInit(context: Context): InitResult = CoroutineLauncher.runInContext(AppDispatchers.background) {
        _packageName = context.packageName

        // 2. 生成签名
        val os = "android"
        val nonce = SignUtil.generateNonce()
        // The secret goes into the signature only; it is not one of the request parameters below.
        val sign = SignUtil.generateInitSign(appId, coopMain, nonce, os, _packageName!!, secret)

        // 3. 发送 GET 请求
        val params = mapOf(
            "coop_main" to coopMain,
            "os" to os,
            "package" to _packageName!!,
            "app_id" to appId,
            "nonce" to nonce,
            "sign" to sign
        )

        val response = httpClient.get("https://init.pay.example/v1/promotion/fxsdkinit", params)

        // 4. 检查响应
        if (!response.isSuccess) {
            throw OrderSdkException(
                error = response.retcode,
                message = response.retmsg
            )
        }

        // 5. 解析结果
        val result = InitResult.fromJson(response.data!!)
        // These are assigned only after parsing succeeds, so a parse failure leaves isInitialized
        // false.
        _initResult = result
        _initialized = true
        result
    }

    // ============================================================
    // createOrder
    // ============================================================

    suspend fun createOrder(
        context: Context,
        params: CreateOrderParams,
        coopMainOverride: String? = null
    ): CreateOrderResult = CoroutineLauncher.runInContext(AppDispatchers.background) {
        // 1. 前置校验
        ensureInitialized()

        // Prefers the package name captured during init and falls back to the given context's.
        val pkg = _packageName ?: context.packageName
        // With an override of null or "" the constructor's coopMain is used; with "abc" the
        // request uses "abc".
        val cm = if (!coopMainOverride.isNullOrEmpty()) coopMainOverride else coopMain

        // 2. 准备请求参数
        val os = "android"
        // Whole seconds as a string, for example 1700000000123 ms becomes "1700000000".
        val time = (System.currentTimeMillis() / 1000L).toString()

        val requestParams = params.toMap(
            os = os,
            ctime = time,
            coopMain = cm,
            packageName = pkg
        )

        // 3. 发送 POST 请求
        val response = httpClient.post("https://order.pay.example/v1/promotion/fxcreateorder", requestParams)

        // 4. 检查响应
        if (!response.isSuccess) {
            throw OrderSdkException(
                error = response.retcode,
                message = response.retmsg
            )
        }

        // 5. 解析结果
        CreateOrderResult.fromJson(response.data!!)
    }

    // ============================================================
    // 工具方法
    // ============================================================

    val initResult: InitResult? get() = _initResult
    val isInitialized: Boolean get() = _initialized

    @Throws(OrderSdkException::class)
    private fun ensureInitialized() {
        if (!_initialized) {
            throw OrderSdkException(
                error = "-2",
                message = "SDK 未初始化，请先调用 init() 并确保初始化成功"
            )
        }
    }

    // ============================================================
    // 对外 API
    // ============================================================

    companion object {
        /**
         * Lets Java callers write OrderSdkClient.setLogEnabled(...), and the setting is shared
         * across all clients through SdkLogger.
         */
        @JvmStatic
        fun setLogEnabled(enabled: Boolean) {
            SdkLogger.enabled = enabled
        }
    }
}
