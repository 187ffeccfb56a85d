/*
 * Holds a placed order's result, parsed by fromJson from a response object; missing pay_url and
 * order_code become empty strings, and a nested product object is parsed only when present.
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

/**
 * 下单结果
 */
data class CreateOrderResult(
    val payUrl: String,
    val orderCode: String,
    val signCode: String?,
    val lapKey: String?,
    val isPay: String, // "1"=需要支付
    val product: ProductInfo?
) {
    /**
     * A missing is_pay defaults to "1" in fromJson, so needPay is then true.
     */
    val needPay: Boolean get() = isPay == "1"

    companion object {
        internal fun fromJson(json: JSONObject): CreateOrderResult {
            return CreateOrderResult(
                payUrl = json.optString("pay_url", ""),
                orderCode = json.optString("order_code", ""),
                signCode = json.optString("sign_code", null),
                lapKey = json.optString("lap_key", null),
                isPay = json.optString("is_pay", "1"),
                product = json.optJSONObject("product")?.let { ProductInfo.fromJson(it) }
            )
        }
    }
}
