/*
 * Makes one QR login status poll for a ticket and maps the outcome to ScanLoginSuccess or a
 * ScanQrState. Cancellation is rethrown so the calling coroutine cancels normally, while any other
 * thrown error becomes NETWORK_ERROR.
 */
package unnamed

import com.solrodor.kmzs.bean.ScanLoginBean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * 查询登录二维码扫描状态
 *
 */
class ScanLoginStatusCall(
    private val ticket: String
) : suspend (CoroutineScope) -> Any {

    override suspend fun invoke(scope: CoroutineScope): Any {
        val response = try {
            NetworkInterceptorConfig.getInstance().apiService.scanQrcodeLogin(
                mapOf("ticket" to ticket)
            )
        } catch (c: CancellationException) {
            throw c
        } catch (t: Throwable) {
            // Any other thrown error is reported as NETWORK_ERROR.
            return ScanQrState.NETWORK_ERROR
        }
        // A null response counts as still waiting, not as an error.
        if (response == null) return ScanQrState.WAITING

        if (response.isSus()) {
            val data = response.result
            // A success flag with a null result falls through to the message checks below.
            if (data != null) {
                return ScanLoginSuccess(data as ScanLoginBean)
            }
        }

        val info = response.message
        val code = info?.code
        // The text is upper-cased, so matching ignores case. A missing message becomes an empty
        // string, which yields WAITING unless the code is 9122.
        val text = info?.messageInfo?.uppercase().orEmpty()
        return when {
            // Order matters here: code 9122 or EXPIRED wins over any scan marker. For example, "qr
            // expired, already_scanned" yields EXPIRED.
            code == 9122 || "EXPIRED" in text -> ScanQrState.EXPIRED
            "ALREADY_SCANNED" in text ||
                "DEVICE_MISMATCH" in text ||
                "CONSUMED" in text ||
                "CONFIRMED" in text -> ScanQrState.SCANNED

            else -> ScanQrState.WAITING
        }
    }

}
