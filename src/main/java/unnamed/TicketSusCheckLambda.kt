/*
 * Cancels a QR-code login ticket and returns the response's isSus flag; any thrown error or null
 * response gives false.
 */
package unnamed

import com.solrodor.kmzs.bean.ApiResData

suspend fun `-ticketSusCheck`(ticket: String): Boolean {
    val response: ApiResData<*>? = try {
        NetworkInterceptorConfig.service.apiService().cancelQrcodeLogin(mapOf("ticket" to ticket))
    } catch (error: Throwable) {
        null
    }
    return response?.isSus ?: false
}
