/*
 * Wraps a parsed server reply, which counts as successful only when retcode is exactly "200".
 */
package tv.`fun`.pay.sdk.model

import org.json.JSONObject

data class ApiResponse(val retcode: String, val retmsg: String, val data: JSONObject? = null) {
    val isSuccess get() = retcode == "200"
}
