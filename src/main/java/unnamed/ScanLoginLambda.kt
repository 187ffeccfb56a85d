/*
 * Queries the status of the presenter's scan token on the IO dispatcher and updates the confirm
 * screen from the result. On success it sets isSkipScan, fills in the device and login time, shows
 * the confirm button and tracks the event. Expired, already-scanned and network-error states each
 * show their own message. Any other result changes nothing.
 */
package unnamed

import android.view.View
import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScanLoginLambda(
    private val owner: ScanLoginConfirmPresenter,
) {
    suspend fun run() {
        val token = owner.scanToken
        val result = withContext(Dispatchers.IO) { ScanLoginStatusCall(token).invoke(this) }
        if (result is ScanLoginSuccess) {
            owner.isSkipScan = true
            val loginBean = result.loginBean
            owner.binding.run {
                // A blank or null webOs falls back to device here, while tracking below falls back
                // to "unknown".
                tvDevice.text = loginBean.webOs?.trim().orEmpty().ifBlank { loginBean.device.orEmpty() }
                tvScanTime.text = ClawPptHelper.formatDate(loginBean.loginTime)
                infoBox.visibility = View.VISIBLE
                tvConfirmTitle.setText(R.string.str_scan_login_confirm_title)
                tvDesc.setText(R.string.str_scan_login_desc)
                btnCancel.setText(R.string.str_scan_login_cancel)
                btnConfirm.visibility = View.VISIBLE
            }
            owner.showConfirmButton(true)
            owner.trackConfirmShow(loginBean.webOs?.trim().orEmpty().ifBlank { "unknown" })
        } else if (result == ScanQrState.EXPIRED) {
            owner.showError(R.string.str_scan_qr_expired)
        } else if (result == ScanQrState.SCANNED) {
            owner.showError(R.string.str_scan_qr_scanned)
        } else if (result == ScanQrState.NETWORK_ERROR) {
            owner.showError(R.string.str_network_error)
        }
    }
}
