/*
 * Wraps initialization data read from the response's data object, where business is required and
 * promotion is optional.
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

/**
 * 初始化结果
 */
data class InitResult(
    val business: BusinessInfo,
    val promotion: PromotionInfo?
) {
    companion object {
        internal fun fromJson(json: JSONObject): InitResult {
            // Fails with an exception when data is absent, and getJSONObject likewise throws if
            // business is missing.
            val data = json.optJSONObject("data") ?: throw Exception("初始化返回数据为空")
            return InitResult(
                business = BusinessInfo.fromJson(data.getJSONObject("business")),
                promotion = data.optJSONObject("promotion")?.let { PromotionInfo.fromJson(it) }
            )
        }
    }
}
