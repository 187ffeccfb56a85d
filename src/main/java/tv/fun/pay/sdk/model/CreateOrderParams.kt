/*
 * Carries the fields for an order-creation request and flattens them into a string map of request
 * parameters. toMap always writes the five required fields and adds each optional field only when
 * it is non-null. It also takes os, ctime and coop_main from its arguments. When entrance is
 * absent, it falls back to a URL-encoded string built from coop_main and the package name.
 */
package tv.`fun`.pay.sdk.model

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * 创建订单参数。
 *
 * @param activityType 活动类型
 * @param userId      用户ID
 */
data class CreateOrderParams(
    // 必填字段
    val activityId: Int,
    val goodsType: String,
    val goodsId: String,
    val mobile: String,
    val activityType: Int,

    // 可选字段
    val userId: String? = null,
    val token: String? = null,
    val openid: String? = null,
    val returnUrl: String? = null,
    val params: String? = null,
    val extra: String? = null,
    val promotionOrderNo: String? = null,

    val cl: String? = null,
    val ve: String? = null,
    val uc: String? = null,
    val si: String? = null,
    val fudid: String? = null,

    val coopExpert: String? = null,
    val coopAppid: String? = null,
    val coopClient: String? = null,
    val entrance: String? = null
) {
    private fun buildEntranceString(packageName: String, coopMain: String): String {
        fun enc(s: String): String = URLEncoder.encode(s, StandardCharsets.UTF_8.toString())
        // Both values are form-encoded in UTF-8, so a coopMain of "a b" gives
        // "coop_main=a+b&packageName=...".
        return "coop_main=${enc(coopMain)}&packageName=${enc(packageName)}"
    }

    /**
     * Keys use snake_case. A null optional field is left out, but an empty non-null string is
     * still included.
     */
    internal fun toMap(os: String, ctime: String, coopMain: String, packageName: String): Map<String, String> {
        val map = mutableMapOf<String, String>()
        map["activity_id"] = activityId.toString()
        map["goods_type"] = goodsType
        map["goods_id"] = goodsId
        map["mobile"] = mobile
        map["activity_type"] = activityType.toString()
        userId?.let { map["user_id"] = it }
        token?.let { map["token"] = it }
        openid?.let { map["openid"] = it }
        returnUrl?.let { map["return_url"] = it }
        params?.let { map["params"] = it }
        extra?.let { map["extra"] = it }
        promotionOrderNo?.let { map["promotion_order_no"] = it }
        // These three keys are always present and come from the arguments rather than from this
        // object.
        map["os"] = os
        map["ctime"] = ctime
        map["coop_main"] = coopMain
        // 未传入或为空时按 coop_main 与包名生成
        map["entrance"] = entrance?.takeIf { it.isNotEmpty() }
            ?: buildEntranceString(packageName, coopMain)
        cl?.let { map["cl"] = it }
        ve?.let { map["ve"] = it }
        uc?.let { map["uc"] = it }
        si?.let { map["si"] = it }
        fudid?.let { map["fudid"] = it }
        coopExpert?.let { map["coop_expert"] = it }
        coopAppid?.let { map["coop_appid"] = it }
        coopClient?.let { map["coop_client"] = it }
        return map
    }
}
