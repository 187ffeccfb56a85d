/*
 * Creates a share link while a loading dialog stays up for at least 800ms, then closes the dialog
 * and reports the result. A successful link is copied to the clipboard. Known error codes map to
 * string resources, and other errors fall back to the server message or a generic failure toast.
 * An unknown result shows a network error when the network is down and the generic failure
 * otherwise.
 */
package unnamed

import com.solrodor.kmzs.R
import com.talmevan.kitcommon.base.BaseBottomSheetFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

private class ShareLinkDialogCoroutine(
    private val repository: ClawChatViewModel,
    private val requestItems: List<ClawShareRequestItem>,
    private val loadingDialog: ClawShareSheet.ClawShareLinkLoadingDialog,
    private val fragment: BaseBottomSheetFragment
) {
    suspend fun run() {
        // The start time is taken before the request so the minimum display time counts the
        // request's own duration.
        val startTime = System.currentTimeMillis()
        // A failure other than cancellation still waits out the minimum time; every failure dismisses the dialog before rethrowing,
        // so loading never stays visible.
        val result = try {
            repository.createShareLink(requestItems)
        } catch (t: Throwable) {
            // loading 至少展示 800ms
            val remaining = 800L - (System.currentTimeMillis() - startTime)
            if (remaining > 0L && t !is CancellationException) delay(remaining)
            loadingDialog.isLoading = false
            loadingDialog.dialog?.dismiss()
            loadingDialog.dialog = null
            throw t
        }

        // Example: a request that takes 300ms gives 800 - 300 = 500ms of extra wait, while one
        // that takes 1000ms gives -200, so there is no wait.
        val remaining = 800L - (System.currentTimeMillis() - startTime)
        if (remaining > 0L) delay(remaining)
        loadingDialog.isLoading = false
        loadingDialog.dialog?.dismiss()
        loadingDialog.dialog = null
        // The dialog is always closed first, but no toast or clipboard write happens once the
        // fragment is detached.
        if (!fragment.isAdded) return
        val ctx = loadingDialog.rootView.context ?: return
        when (result) {
            is ClawApiResult.Success -> {
                ClipboardHelper.copyToClipboard(ctx, result.shareUrl)
            }
            is ClawApiResult.Error -> {
                // Codes not listed fall through to null, which picks the server message if it is
                // not blank, or else the generic failure string.
                val resId = when (result.code) {
                    9615 -> R.string.str_claw_share_link_error_9615
                    9638 -> R.string.str_claw_share_none
                    9640 -> R.string.str_claw_share_link_error_9640
                    9641 -> R.string.str_claw_share_link_error_9641
                    9642 -> R.string.str_claw_share_link_error_9642
                    9019 -> R.string.biz_error_9019
                    else -> null
                }
                if (resId != null) ToastUtils.showResource(resId)
                else if (result.message.isNotBlank()) ToastUtils.showMessage(result.message)
                else ToastUtils.showResource(R.string.str_claw_share_link_failed)
            }
            is ClawApiResult.Unknown -> {
                // An Unknown result has no code or message, so the live network state decides
                // which toast to show.
                if (!NetworkMonitor.current().isAvailable)
                    ToastUtils.showResource(R.string.str_network_error)
                else
                    ToastUtils.showResource(R.string.str_claw_share_link_failed)
            }
        }
    }
}
