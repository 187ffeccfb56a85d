/*
 * Checks the scanned ticket on the IO dispatcher, then clears the host's retry flag. It shows a
 * success or expired-code message and closes the host activity only on success.
 */
package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class QrScanLoginHandler(
    private val host: ScanLoginConfirmPresenter
) {
    suspend operator fun invoke() {
        val token = host.scanToken
        val success = withContext(Dispatchers.IO) {
            // The IO scope is passed in; the Boolean result decides the message and whether to
            // finish.
            TicketCheckCoroutine(token).invoke(this)
        }
        host.isRetrying = false
        ToastUtils2.showMessage(
            if (success) {
                ChatUtils.getString(R.string.str_scan_login_success)
            } else {
                ChatUtils.getString(R.string.str_scan_qr_expired)
            }
        )
        if (success) {
            host.activity.finish()
        }
    }
}
