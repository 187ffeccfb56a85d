package unnamed

import com.solrodor.kmzs.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun scanLoginCoroutine(owner: ScanLoginConfirmPresenter) {
    // The outcome of the cancel request is ignored; the screen closes either way
    kotlin.runCatching {
        val token = owner.scanToken
        // The cancel request runs on the io dispatcher; the toast and finish run on the calling
        // context.
        withContext(Dispatchers.IO) { `-ticketSusCheck`(token) }
    }
    ToastUtils2.showMessage(ChatUtils.getString(R.string.str_scan_login_canceled))
    owner.activity.finish()
}
