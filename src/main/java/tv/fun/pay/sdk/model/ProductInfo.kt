/*
 * Holds a product's id and type, read from a JSON object by fromJson with an empty string for any
 * missing key.
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

data class ProductInfo(
    val productId: String,
    val productType: String
) {
    companion object {
        internal fun fromJson(json: JSONObject): ProductInfo {
            return ProductInfo(
                productId = json.optString("product_id", ""),
                productType = json.optString("product_type", "")
            )
        }
    }
}
