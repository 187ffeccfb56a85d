/*
 * Wraps the HTTP calls that an app makes to a payment and user backend. Each method builds an
 * OkHttp request against the base URL from getBaseUrl2. The login and logout calls block on a
 * worker thread through execute(). Every other call suspends in awaitCall and passes the body text
 * to parseBaseResponse, which turns JSON into BaseResponse<T> and records a server time in
 * PayPreferences on each successful parse. Network failures and JSON failures that occur during or
 * after the call come back as null, false or an empty list rather than as exceptions.
 */
package com.tools.pay.net

import androidx.annotation.WorkerThread
import com.google.gson.reflect.TypeToken
import com.tools.pay.CacheTask
import com.tools.pay.PaySdk
import com.tools.pay.PayPreferences
import com.tools.pay.RequestHelper
import com.tools.pay.SandBox
import com.tools.pay.entity.AlipayAIData
import com.tools.pay.entity.AlipayAuthData
import com.tools.pay.entity.CommonPayData
import com.tools.pay.entity.DVPayData
import com.tools.pay.entity.DouGongPayData
import com.tools.pay.entity.DouyinPayData
import com.tools.pay.entity.EasyPayData
import com.tools.pay.entity.FunctionalPlan
import com.tools.pay.entity.FunctionalPlanGroup
import com.tools.pay.entity.PayOrderStatus
import com.tools.pay.entity.PkgConfig
import com.tools.pay.entity.Sku
import com.tools.pay.entity.StrategyResult
import com.tools.pay.entity.SubscribeInfo
import com.tools.pay.entity.SubscribeRecord
import com.tools.pay.entity.UpgradeStatus
import com.tools.pay.entity.User
import com.tools.pay.entity.VipChangeData
import com.tools.pay.entity.ZanBeiPayData
import com.tools.pay.entity.ZhiHePayData
import com.tools.pay.net.gson.GSON
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.ServerHosts

/**
 * Holds no mutable state of its own apart from the two lazily built clients, so its methods can be
 * called from any number of coroutines at once.
 */
object Request {
  /**
   * Zero-length body shared by both login calls, which POST without a payload.
   */
  private val emptyBody: RequestBody = "".toRequestBody()
  /**
   * Header name sent with the value "true" on both login requests.
   */
  const val HEAD_REGISTER = "Register"
  /**
   * Built on first access and then shared. awaitCall and both login calls use this client, and it
   * is public so other code can reuse it.
   */
  val httpClient: OkHttpClient by lazy { LongTimeoutClientFactory() }
  /**
   * Only logout uses this client.
   */
  private val secondaryHttpClient: OkHttpClient by lazy { ShortTimeoutClientFactory() }

  /**
   * Picks the base URL on every call, so a config change takes effect on the next request. A
   * SandBox environment wins over any configured baseUrl. A null or empty baseUrl falls back to
   * ServerHosts.payBase(). Otherwise one trailing "/" is removed, so "x/" becomes "x" and appended
   * paths that start with "/" do not produce "//".
   */
  @JvmStatic
  fun getBaseUrl2(): String {
    return if (PaySdk.payConfig.environment == SandBox)
      ServerHosts.paySandboxBase()
    else if (PaySdk.payConfig.baseUrl.isNullOrEmpty()) {
      ServerHosts.payBase()
    } else {
      // The property is read again here, so the safe call and orEmpty keep the result non-null.
      PaySdk.payConfig.baseUrl?.removeSuffix("/").orEmpty()
    }
  }

  /**
   * 登录
   *
   */
  @JvmStatic
  @WorkerThread
  fun loginSuccess(): Boolean {
    // This must run off the main thread because execute() blocks. Unlike loginUser, it does not
    // set PayPreferences.hasRegister.
    val url = "${getBaseUrl2()}/api/v2/user/login"
    val request = okhttp3.Request.Builder().url(url)
      .header(HEAD_REGISTER, "true")
      .post(emptyBody)
      .build()
    try {
      val response = httpClient.newCall(request).execute()
      // Reading inside use closes the response. A non-2xx status yields "", which Gson parses to
      // null, so ok ends up false.
      val body = response.use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
      val type = object : TypeToken<BaseResponse<User>>() {}.type
      val userResp = GSON.fromJson<BaseResponse<User>>(body, type)
      val ok = userResp?.isSuccess == true
      if (ok && userResp?.result != null) {
        // The server's clock is preferred for the new-user check, and the device clock is used
        // only when serverTime is absent.
        val sv = userResp.serverTime?.toLong() ?: System.currentTimeMillis()
        userResp.result?.let { it.isNewUser = CacheTask.checkNewUser(it, sv) }
      }
      return ok
    } catch (e: Exception) {
      return false
    }
  }

  /**
   * Sends the same request as loginSuccess but returns the parsed User. PayPreferences.hasRegister
   * is set only when the response reports success.
   */
  @JvmStatic
  @WorkerThread
  fun loginUser(): User? {
    val url = "${getBaseUrl2()}/api/v2/user/login"
    val request = okhttp3.Request.Builder().url(url)
      .header(HEAD_REGISTER, "true")
      .post(emptyBody)
      .build()
    try {
      val response = httpClient.newCall(request).execute()
      val body = response.use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
      val type = object : TypeToken<BaseResponse<User>>() {}.type
      val userResp = GSON.fromJson<BaseResponse<User>>(body, type)
      if (userResp?.isSuccess == true) {
        PayPreferences.hasRegister = true
        if (userResp.result != null) {
          val sv = userResp.serverTime?.toLong() ?: System.currentTimeMillis()
          userResp.result?.let { it.isNewUser = CacheTask.checkNewUser(it, sv) }
        }
      }
      // Returns result whatever isSuccess says. It is null when the status was non-2xx, the body
      // was empty or the response carried no result.
      return userResp?.result
    } catch (e: Exception) {
      return null
    }
  }

  /**
   * 退出登录：返回 message.code 是否为 200
   */
  @JvmStatic
  @WorkerThread
  fun logout(): Boolean {
    // Plain GET with no body, built without RequestHelper.
    val url = "${getBaseUrl2()}/api/v1/user/logout"
    val request = okhttp3.Request.Builder().url(url)
      .get()
      .build()
    try {
      // Uses the secondary client rather than httpClient.
      val response = secondaryHttpClient.newCall(request).execute()
      val body = response.use { if (it.isSuccessful) it.body?.string() ?: "" else "" }
      // Parsed with JSONObject instead of parseBaseResponse, so recentlyServerTime is not updated
      // here. {"message":{"code":200}} gives true. A missing message gives null and so false. An
      // empty body makes JSONObject throw, which the catch turns into false.
      val code = JSONObject(body).optJSONObject("message")?.optInt("code")
      return code == 200
    } catch (e: Exception) {
      return false
    }
  }

  /**
   * VIP 变更
   */
  suspend fun getVipChangeData(skuId: String): BaseResponse<VipChangeData>? {
    // POST JSON through RequestHelper's builder. The whole BaseResponse is returned so the caller
    // can read message as well as result.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/vip/change"
    val body = mapOf("skuId" to skuId)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    // awaitCall yields null on a network failure or an unreadable body. That ends the call before
    // any parsing.
    val resultBody = awaitCall(request) ?: return null
    return parseBaseResponse(resultBody, object : TypeToken<BaseResponse<VipChangeData>>() {}.type)
  }

  /**
   * 退款和意见反馈
   */
  suspend fun refundAndFeedback(
    payOrderId: String,
    channel: Int,
    refundOptions: Int
  ): BaseResponse<Any>? {
    val url = "${getBaseUrl2()}/api/v1/refund/refundAndFeedback"
    // Only payOrderId, channel and refundOptions vary. The reason is fixed text and the remaining
    // fields are always sent as empty strings.
    val body = mapOf(
      "payOrderId" to payOrderId,
      "channel" to channel,
      "reason" to "用户主动退款",
      "refundOptions" to refundOptions,
      "thirdAppId" to "",
      "complainEventId" to "",
      "feedbackCode" to "",
      "feedbackContent" to "",
      "source" to ""
    )
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resultBody = awaitCall(request) ?: return null
    val ok = parseBaseResponse<Any>(resultBody, object : TypeToken<BaseResponse<Any>>() {}.type)
    return ok
  }

  /**
   * VIP 停止时间
   */
  suspend fun getVipStopTime(): BaseResponse<Any>? {
    val url = "${getBaseUrl2()}/api/v1/vip/stop/time"
    // Even with no parameters the call POSTs a body produced from an empty map.
    val body = emptyMap<String, Any>()
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resultBody = awaitCall(request) ?: return null
    val ok = parseBaseResponse<Any>(resultBody, object : TypeToken<BaseResponse<Any>>() {}.type)
    return ok
  }

  /**
   * 第三方登录
   */
  suspend fun loginThirdPlatform(type: Int, thirdPlatformCode: String, body: Map<String, Any?>): BaseResponse<Any>? {
    // type and thirdPlatformCode are placed in the query string as given, while the caller's map
    // becomes the JSON body.
    val url = "${getBaseUrl2()}/api/v1/user/login?type=$type&thirdPlatformCode=$thirdPlatformCode"
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resultBody = awaitCall(request) ?: return null
    val ok = parseBaseResponse<Any>(resultBody, object : TypeToken<BaseResponse<Any>>() {}.type)
    return ok
  }

  /**
   * VIP 审核账号校验
   */
  suspend fun audit(name: String, pwd: String): Boolean {
    // Sends the name and password in the JSON body of a POST.
    val url = "${getBaseUrl2()}/api/v1/vip/audit"
    val body = mapOf("name" to name, "pwd" to pwd)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return false
    // true only when message.isSuccess is true. A network failure or unparseable body gives false.
    return parseBaseResponse<Any>(resp, object : TypeToken<BaseResponse<Any>>() {}.type)?.message?.isSuccess == true
  }

  /**
   * 获取支付宝授权参数
   */
  suspend fun getAlipayAuthData(): AlipayAuthData? {
    // Goes through toHttpUrl, which throws IllegalArgumentException for a malformed base URL. That
    // happens before awaitCall, so the exception reaches the caller.
    val url = "${getBaseUrl2()}/api/v1/user/ali/auth/param"
    val builder = url.toHttpUrl().newBuilder()
    // GET requests in this object are built with the plain okhttp3 builder, not with
    // RequestHelper.newRequestBuilder as the POST calls are.
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<AlipayAuthData>(body, object : TypeToken<BaseResponse<AlipayAuthData>>() {}.type)?.result
  }

  /**
   * 获取商品配置
   */
  suspend fun getPkgConfig(): PkgConfig? {
    val url = "${getBaseUrl2()}/api/v1/sku/config"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<PkgConfig>(body, object : TypeToken<BaseResponse<PkgConfig>>() {}.type)?.result

  }

  /**
   * 获取商品列表
   */
  suspend fun getSkuList(page: String?, getDefaultPage: Boolean?): List<Sku>? {
    // Null arguments are left out of the query instead of being sent as "null". The map keeps
    // insertion order, so page="home" with getDefaultPage=false gives
    // ?page=home&getDefaultPage=false.
    val params = mutableMapOf<String, Any?>()
    if (page != null) params["page"] = page
    if (getDefaultPage != null) params["getDefaultPage"] = getDefaultPage
    val url = "${getBaseUrl2()}/api/v1/sku/skuAll"
    val builder = url.toHttpUrl().newBuilder()
    // addQueryParameter percent-encodes each value after toString(), so a Boolean is sent as
    // "true" or "false".
    for ((key, value) in params) builder.addQueryParameter(key, value.toString())
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<List<Sku>>(body, object : TypeToken<BaseResponse<List<Sku>>>() {}.type)?.result
  }

  /**
   * 获取功能方案
   */
  @Deprecated(message = "use functionalPlanGroup instead")
  suspend fun getFunctionalPlan(): FunctionalPlan? {
    val url = "${getBaseUrl2()}/api/v1/functional/find/code"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<FunctionalPlan>(body, object : TypeToken<BaseResponse<FunctionalPlan>>() {}.type)?.result
  }

  /**
   * 获取功能方案组
   */
  suspend fun getFunctionalPlanGroup(): FunctionalPlanGroup? {
    val url = "${getBaseUrl2()}/api/v1/functional/find/group/code"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<FunctionalPlanGroup>(body, object : TypeToken<BaseResponse<FunctionalPlanGroup>>() {}.type)?.result
  }

  /**
   * 获取 IP 归属地区策略
   */
  suspend fun getStrategy(): StrategyResult? {
    // Uses ServerHosts.payStrategyBase() instead of getBaseUrl2, so neither SandBox nor a
    // configured baseUrl changes this host.
    val url = ServerHosts.payStrategyBase() + "/api/v1/client/strategy/ip/belong/black/area"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<StrategyResult>(body, object : TypeToken<BaseResponse<StrategyResult>>() {}.type)?.result
  }

  /**
   * 获取用户信息
   */
  suspend fun getUserInfo(): User? {
    val url = "${getBaseUrl2()}/api/v1/user/info"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<User>(body, object : TypeToken<BaseResponse<User>>() {}.type)?.result
  }

  /**
   * 获取当前用户的全部订阅信息
   */
  suspend fun getSubscribeInfoList(payChannel: Int? = null): List<SubscribeInfo> {
    // payChannel is added as a query parameter only when it is non-null. With null, the server
    // receives no channel filter.
    val params = mutableMapOf<String, Any?>()
    if (payChannel != null) params["payChannel"] = payChannel
    val url = "${getBaseUrl2()}/api/v1/user/subscribe/info/all"
    val builder = url.toHttpUrl().newBuilder()
    for ((key, value) in params) builder.addQueryParameter(key, value.toString())
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    // A network failure, a parse failure and a missing result all collapse to an empty list, so
    // callers cannot tell them apart.
    val body = awaitCall(request) ?: return emptyList()
    return parseBaseResponse<List<SubscribeInfo>>(body, object : TypeToken<BaseResponse<List<SubscribeInfo>>>() {}.type)?.result ?: emptyList()
  }

  /**
   * 获取当前用户的订阅信息
   */
  suspend fun getSubscribeInfo(payChannel: Int?): SubscribeInfo? {
    val params = mutableMapOf<String, Any?>()
    if (payChannel != null) params["payChannel"] = payChannel
    val url = "${getBaseUrl2()}/api/v1/user/subscribe/info"
    val builder = url.toHttpUrl().newBuilder()
    for ((key, value) in params) builder.addQueryParameter(key, value.toString())
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    // The nullable type argument allows the server to report success with no subscription.
    return parseBaseResponse<SubscribeInfo?>(body, object : TypeToken<BaseResponse<SubscribeInfo?>>() {}.type)?.result
  }

  /**
   * 获取当前用户的订阅记录
   */
  suspend fun getSubscribeRecords(): List<SubscribeRecord>? {
    val url = "${getBaseUrl2()}/api/v1/user/subscribe/record"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder().url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<List<SubscribeRecord>>(body, object : TypeToken<BaseResponse<List<SubscribeRecord>>>() {}.type)?.result
  }

  /**
   * 创建 DouGong 支付订单
   */
  suspend fun createDouGongPay(
    payChannel: Int, skuId: String,
    customData: Map<String, Any?>?
  ): BaseResponse<DouGongPayData>? {
    // The body always carries skuId and channel.
    val url = "${getBaseUrl2()}/api/v1/payment/dou/gong/pay"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "channel" to payChannel
    )
    // customData is serialized to a JSON string and stored as a string value. For example {"a":1}
    // is sent as "customData":"{\"a\":1}" rather than as a nested object.
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<DouGongPayData>>() {}.type)
  }

  /**
   * 创建 EasyPay H5 支付订单
   */
  suspend fun createEasyPayH5(
    payChannel: Int,
    skuId: String,
    customData: Map<String, Any?>?
  ): BaseResponse<EasyPayData>? {
    // Builds the same body as createDouGongPay but posts it to the EasyPay H5 path.
    val url = "${getBaseUrl2()}/api/v1/payment/easy/pay/h5"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "channel" to payChannel
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<EasyPayData>>() {}.type)
  }

  /**
   * 创建DV支付订单（签约后自动支付）
   */
  suspend fun createDVPay(
    skuId: String,
    currencyCode: String,
    customData: Map<String, Any?>?
  ): BaseResponse<DVPayData>? {
    // Four other methods POST to this endpoint: ZanBei, AlipayAI, Douyin and ZhiHe. This one
    // differs only by adding autoPayAfterSign=true. The other four send identical bodies and
    // differ only in the type the response is parsed into.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay/third"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "currencyCode" to currencyCode,
      "payType" to 1,
      "autoPayAfterSign" to true,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<DVPayData>>() {}.type)
  }

  /**
   * 创建赞呗支付订单
   */
  suspend fun createZanBeiPay(
    skuId: String,
    currencyCode: String,
    customData: Map<String, Any?>?
  ): BaseResponse<ZanBeiPayData>? {
    // Same request as createAlipayAIPay, createDouyinPay and createZhiHePay, so the server tells
    // them apart from context other than this body.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay/third"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "currencyCode" to currencyCode,
      "payType" to 1,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<ZanBeiPayData>>() {}.type)
  }

  /**
   * 创建支付宝 AI 支付订单
   */
  suspend fun createAlipayAIPay(
    skuId: String,
    currencyCode: String,
    customData: Map<String, Any?>?
  ): BaseResponse<AlipayAIData>? {
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay/third"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "currencyCode" to currencyCode,
      "payType" to 1,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<AlipayAIData>>() {}.type)
  }

  /**
   * 创建抖音支付订单
   */
  suspend fun createDouyinPay(
    skuId: String,
    currencyCode: String,
    customData: Map<String, Any?>?
  ): BaseResponse<DouyinPayData>? {
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay/third"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "currencyCode" to currencyCode,
      "payType" to 1,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<DouyinPayData>>() {}.type)
  }

  /**
   * 创建智合支付订单
   */
  suspend fun createZhiHePay(
    skuId: String,
    currencyCode: String,
    customData: Map<String, Any?>?
  ): BaseResponse<ZhiHePayData>? {
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay/third"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "currencyCode" to currencyCode,
      "payType" to 1,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<ZhiHePayData>>() {}.type)
  }

  /**
   * 创建通用支付订单
   */
  suspend fun createSkuPayOrder(
    skuId: String,
    customData: Map<String, Any?>?,
    userName: String?
  ): BaseResponse<CommonPayData>? {
    // A separate path that sends no currencyCode. userName is included only when it is non-null.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/pay"
    val body = mutableMapOf<String, Any?>(
      "skuId" to skuId,
      "payType" to 1,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    if (userName != null) body["userName"] = userName
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<CommonPayData>>() {}.type)
  }


  /**
   * 订单查询
   */
  suspend fun payOrderStatus(payOrderId: String): PayOrderStatus? {
    // payOrderId is placed directly into the path as given, without encoding.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/$payOrderId"
    val builder = url.toHttpUrl().newBuilder()
    val request = okhttp3.Request.Builder()
      .url(builder.build())
      .get()
      .build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse<PayOrderStatus>(body, object : TypeToken<BaseResponse<PayOrderStatus>>() {}.type)?.result
  }

  /**
   * 查询 VIP 变更状态
   */
  suspend fun getUpgradeStatus(payOrderId: String): UpgradeStatus? {
    // Same path as getVipChangeData, but queried with GET and a changeOrderId parameter instead of
    // POSTed with a skuId.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/vip/change"
    val body = mapOf("changeOrderId" to payOrderId)
    val builder = url.toHttpUrl().newBuilder()
    for ((key, value) in body) builder.addQueryParameter(key, value.toString())
    val request = okhttp3.Request.Builder()
      .url(builder.build())
      .get()
      .build()
    val respBody = awaitCall(request) ?: return null
    return parseBaseResponse<UpgradeStatus>(respBody, object : TypeToken<BaseResponse<UpgradeStatus>>() {}.type)?.result
  }

  /**
   * 退订
   */
  suspend fun unsubscribe(payChannel: Int): BaseResponse<Boolean>? {
    // payChannel travels in the query string, and the POST body is built from an empty map.
    val url = "${getBaseUrl2()}/api/v1/sku/payment/unsubscribe?payChannel=$payChannel"
    val body = emptyMap<String, Any?>()
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<Boolean>>() {}.type)
  }

  /**
   * 解绑代扣协议
   */
  suspend fun unsubscribeAgreement(agreementId: Long): BaseResponse<Boolean>? {
    val url = "${getBaseUrl2()}/api/v1/sku/payment/unsubscribe/agreement"
    // agreementId is sent as a JSON number in the body.
    val body = mapOf("agreementId" to agreementId)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<Boolean>>() {}.type)
  }

  /**
   * 荣耀校验
   */
  suspend fun verifyHonor(purchaseToken: String, customData: Map<String, Any?>?): BaseResponse<Any>? {
    // The Honor purchase token is sent with optional customData, which is serialized to a string
    // as in the order-creation calls.
    val url = "${getBaseUrl2()}/api/v1/payment/honor/verify"
    val body = mutableMapOf<String, Any?>(
      "purchaseToken" to purchaseToken,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<Any>>() {}.type)
  }

  /**
   * 华为校验
   */
  suspend fun verifyHuawei(purchaseData: String, signature: String, customData: Map<String, Any?>?): BaseResponse<Any>? {
    val url = "${getBaseUrl2()}/api/v1/payment/huawei/verify"
    // purchaseData is sent under the key originalJson and signature under dataSignature.
    val body = mutableMapOf<String, Any?>(
      "originalJson" to purchaseData,
      "dataSignature" to signature,
    )
    if (customData != null) body["customData"] = GSON.toJson(customData)
    val request = RequestHelper.newRequestBuilder(url)
      .post(body.toJsonBody())
      .build()
    val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, object : TypeToken<BaseResponse<Any>>() {}.type)
  }

  /**
   * 单纯 http 网络请求
   */
  suspend inline fun <reified T> requestResponse(url: String, body: Map<String, Any?>, isPost: Boolean): BaseResponse<T>? {
    val builder = okhttp3.Request.Builder().url(url)
    if (isPost) {
      builder.post(body.toJsonBody())
    } else {

      builder.get()
    }
    // Since T is reified, the anonymous TypeToken subclass records the concrete type, for example
    // BaseResponse<List<Sku>>, so Gson can build the inner objects.
    val type = object : TypeToken<BaseResponse<T>>() {}.type
    val request = builder.build()
   val resp = awaitCall(request) ?: return null
    return parseBaseResponse(resp, type)
  }

  /**
   * Serializes with the same GSON instance that parses the responses.
   */
  fun toJson(data: Any): String {
    return GSON.toJson(data)
  }

  /**
   *  账号注销
   */
  suspend fun cancelAccount(): BaseResponse<Any>? {
    // The account-cancel call is a GET built without RequestHelper.
    val url = getBaseUrl2().plus("/api/v1/user/cancel")
    val request = okhttp3.Request.Builder().url(url).apply {
      get()
    }.build()
    val body = awaitCall(request) ?: return null
    return parseBaseResponse(body, object : TypeToken<BaseResponse<Any>>() {}.type)
  }

  /**
   * Suspends until OkHttp calls back on its own thread and then resumes with the body text. The
   * HTTP status is not checked, so a non-2xx body still reaches the parser. It resumes with null
   * on a network IOException or a failed body read.
   */
  @PublishedApi
  internal suspend fun awaitCall(request: okhttp3.Request): String? = suspendCancellableCoroutine { cont ->
    httpClient.newCall(request).enqueue(object : Callback {
      override fun onFailure(call: Call, e: IOException) {
        cont.resume(null)
      }

      override fun onResponse(call: Call, response: Response) {
        val body = try {
          // string() reads the whole body into memory and closes it, so the response does not need
          // a separate close.
          response.body?.string()
        } catch (e: IOException) {
          null
        }
        cont.resume(body)
      }
    })
  }

  /**
   * Turns JSON into BaseResponse<T> using the full runtime type passed in, because T alone is
   * erased at runtime.
   */
  @PublishedApi
  internal fun <T> parseBaseResponse(json: String, responseType: java.lang.reflect.Type): BaseResponse<T>? {
    return try {
      // Gson returns null for empty input, so an empty body gives null without throwing.
      val t: BaseResponse<T>? = GSON.fromJson(json, responseType)
      // Runs on every parse that does not throw, even a null one. The server's time is stored when
      // it is present, and the device clock otherwise. A malformed body throws before this line,
      // so the stored time stays unchanged.
      PayPreferences.recentlyServerTime = t?.serverTime ?: System.currentTimeMillis()
      t
    } catch (e: Exception) {
      // The stack trace is printed and swallowed, and callers see only null.
      e.printStackTrace()
      null
    }
  }
}
