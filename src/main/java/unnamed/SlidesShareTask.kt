/*
 * Requests a share URL for a slides document and copies it to the clipboard, showing toasts when
 * something goes wrong. After the request returns, it closes the presenter's dialog and touches
 * the UI only if the fragment is still attached. Whatever the outcome, the finally block clears
 * the rendering flag, closes the dialog again and refreshes the buttons.
 */
package unnamed

import androidx.fragment.app.FragmentActivity
import com.solrodor.kmzs.R
import com.talmevan.kitcommon.log.LogHelper
import java.util.concurrent.CancellationException

/**
 * 分享任务：获取分享链接并复制到剪贴板。
 *
 * 只在失败时 Toast 提示，无成功 Toast。
 */
internal class SlidesShareTask(
    private val docToken: String,
    private val pptId: String,
    private val presenter: SlidesDocFragment,
    private val activity: FragmentActivity
) {

    suspend fun run() {
        try {
            val shareUrl = AppModules.clawPptHelper.shareSlides(docToken, pptId).shareUrl
            presenter.dismissDialog()
            if (!presenter.fragment.isAdded) return
            if (shareUrl.isBlank() || !ClipboardHelper2.copy(activity, shareUrl)) {
                ToastUtils2.showResource(R.string.slides_share_failed)
            }
        } catch (ce: CancellationException) {
            // Cancellation is rethrown so that it is not reported as a share failure by the
            // handlers below.
            throw ce
        } catch (e: ApiErrorException) {
            LogHelper.w("SlidesDocView", "share failed pptId=$pptId code=${e.code} err=$e")
            if (presenter.fragment.isAdded) {
                // Known error codes pick a specific message; any other code, such as 500, falls
                // back to the generic failure text.
                val msg = when (e.code) {
                    9403 -> R.string.slides_share_stitch_failed
                    9405 -> R.string.slides_share_not_ready
                    9019 -> R.string.biz_error_9019
                    else -> R.string.slides_share_failed
                }
                ToastUtils2.showResource(msg)
            }
        } catch (e: Exception) {
            LogHelper.w("SlidesDocView", "share failed pptId=$pptId err=$e")
            if (presenter.fragment.isAdded) {
                ToastUtils2.showResource(R.string.slides_share_failed)
            }
        } finally {
            presenter.isRendering = false
            presenter.dismissDialog()
            presenter.refreshButtons()
        }
    }
}
