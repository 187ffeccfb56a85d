/*
 * Holds a promotion's id, code and name; fromJson reads each from its snake_case key and
 * substitutes an empty string when a key is missing.
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

data class PromotionInfo(
    val promotionId: String,
    val code: String,
    val name: String
) {
    companion object {
        internal fun fromJson(json: JSONObject): PromotionInfo {
            return PromotionInfo(
                promotionId = json.optString("promotion_id", ""),
                code = json.optString("code", ""),
                name = json.optString("name", "")
            )
        }
    }
}
