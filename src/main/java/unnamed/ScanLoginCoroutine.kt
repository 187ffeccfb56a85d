package unnamed

import com.solrodor.kmzs.R

suspend fun scanLoginCoroutine(owner: ScanLoginConfirmPresenter) {
    // The outcome of the cancel request is ignored; the screen closes either way
    kotlin.runCatching {
        val token = owner.scanToken
        // The cancel request runs on the io dispatcher; the toast and finish run on the calling
        // context.
        CoroutineBuilders.withContext(AppDispatchers.io, CancelScanLoginAction(token, null)) as Boolean
    }
    ToastUtils.showMessage(UiResources.getString(R.string.str_scan_login_canceled))
    owner.activity.finish()
}
