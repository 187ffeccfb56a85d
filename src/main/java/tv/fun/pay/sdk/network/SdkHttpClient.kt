/*
 * Sends blocking GET and form-encoded POST requests through one shared OkHttp client and turns
 * every outcome into an ApiResponse. Each call builds the request, logs the URL, parameters,
 * status code and body through SdkLogger, runs the call synchronously, then passes the body text
 * to parseResponse. Network, URL and parsing exceptions are caught and returned as retcode "-1",
 * so callers check retcode instead of catching exceptions. Calls block the calling thread for up
 * to the client timeouts.
 */
package tv.`fun`.pay.sdk.network

import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import tv.`fun`.pay.sdk.model.ApiResponse
import tv.`fun`.pay.sdk.util.SdkLogger

class SdkHttpClient {

    /**
     * Both methods share this one client, with 15-second connect, read and write timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .build()

    /**
     * A null body or a body that is not a JSON object gives retcode "-1" with a fixed message.
     */
    private fun parseResponse(body: String?): ApiResponse {
        if (body == null) {
            return ApiResponse("-1", "响应数据为空")
        }
        return try {
            // The whole parsed object is kept as data; a missing retcode becomes "-1" and a
            // missing retmsg becomes empty.
            val json = JSONObject(body)
            ApiResponse(
                retcode = json.optString("retcode", "-1"),
                retmsg = json.optString("retmsg", ""),
                data = json
            )
        } catch (e: Exception) {
            ApiResponse("-1", "响应数据格式错误")
        }
    }

    fun get(url: String, queryParameters: Map<String, String>? = null): ApiResponse {
        try {
            // A malformed url makes toHttpUrl throw, which the catch below turns into an error
            // response.
            val httpUrl = url.toHttpUrl().newBuilder().apply {
                queryParameters?.forEach { (key, value) ->
                    if (value != null) {
                        addQueryParameter(key, value)
                    }
                }
            }.build()

            val fullUrl = httpUrl.toString()
            SdkLogger.d("──── GET Request ────")
            SdkLogger.d("URL: $fullUrl")
            if (queryParameters != null) {
                SdkLogger.d("Params: $queryParameters")
            }

            val request = Request.Builder()
                .url(fullUrl)
                .get()
                .build()

            val httpResponse = client.newCall(request).execute()
            // The body can be read only once. The status code is only logged, so a body from an
            // error status is parsed the same way.
            val responseBody = httpResponse.body?.string()

            SdkLogger.d("──── GET Response ────")
            SdkLogger.d("Code: ${httpResponse.code}")
            SdkLogger.d("Body: $responseBody")

            return parseResponse(responseBody)
        } catch (e: Exception) {
            SdkLogger.e("GET Error: ${e.message}")
            // The exception message is returned as retmsg, with a fixed text when the message is
            // null.
            return ApiResponse("-1", e.message ?: "网络请求失败")
        }
    }

    fun post(url: String, data: Map<String, String>? = null): ApiResponse {
        try {
            // Each map entry becomes one url-encoded form field; a null map sends an empty form.
            val bodyBuilder = FormBody.Builder()
            data?.forEach { (key, value) ->
                bodyBuilder.add(key, value)
            }

            SdkLogger.d("──── POST Request ────")
            SdkLogger.d("URL: $url")
            if (data != null) {
                SdkLogger.d("Data: $data")
            }

            val request = Request.Builder()
                .url(url)
                .post(bodyBuilder.build())
                .build()

            val httpResponse = client.newCall(request).execute()
            val responseBody = httpResponse.body?.string()

            SdkLogger.d("──── POST Response ────")
            SdkLogger.d("Code: ${httpResponse.code}")
            SdkLogger.d("Body: $responseBody")

            return parseResponse(responseBody)
        } catch (e: Exception) {
            SdkLogger.e("POST Error: ${e.message}")
            return ApiResponse("-1", e.message ?: "网络请求失败")
        }
    }
}
