/*
 * Describes one business entry by code, name and package, and can be built from a JSON object.
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

data class BusinessInfo(
    /** 业务代码 */
    val code: String,
    /** 名称 */
    val name: String,
    /** 业务包名 */
    val packageName: String
) {
    companion object {
        /**
         * Any missing key becomes an empty string, and the JSON key "package" fills packageName.
         */
        internal fun fromJson(json: JSONObject) = BusinessInfo(
            code = json.optString("code", ""),
            name = json.optString("name", ""),
            packageName = json.optString("package", "")
        )
    }
}
