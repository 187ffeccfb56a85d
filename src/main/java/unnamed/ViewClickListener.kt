/*
 * One-argument callback whose action depends on caseIndex. Case 2 starts a QR-login authorization
 * retry, and every other case cancels through onCancelClick. The untyped invoke casts its
 * argument: case 1 expects an OnBackPressedCallback, and every other case expects a View and
 * forwards to the View overload, so an argument of the wrong type throws ClassCastException.
 */
package unnamed

import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Lambda

class ViewClickListener(
    val presenter: ScanLoginConfirmPresenter,
    val caseIndex: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseIndex) {
            0 -> invoke(p1 as View)
            1 -> {
                p1 as OnBackPressedCallback
                ScanLoginConfirmPresenter.onCancelClick(presenter)
            }

            2 -> invoke(p1 as View)
            else -> invoke(p1 as View)
        }
    }

    fun invoke(p1: View) {
        when (caseIndex) {
            0 -> {
                ScanLoginConfirmPresenter.onCancelClick(presenter)
            }
            1 -> ScanLoginConfirmPresenter.onCancelClick(presenter)
            2 -> {
                // The retry starts only when none is in progress, authorization is allowed and the
                // scan token is not blank. isRetrying is set before the launch, so further taps
                // are ignored until a result arrives.
                if (!presenter.isRetrying && presenter.canAuthorize && !presenter.scanToken.isBlank()) {
                    Analytics.trackEventWithDefaults(
                        "scan_login_authorize_click",
                        mapOf("scan_source" to presenter.scanSource)
                    )
                    presenter.isRetrying = true
                    CoroutineLauncher.launch(presenter.activity.lifecycleScope) {
                        val result =
                            runCatching { UserJy.confirmQrLoginRetry(presenter.scanToken) }
                        // The flag is cleared before either outcome is handled.
                        presenter.isRetrying = false
                        // On failure it reports the exception message, or a fixed fallback text
                        // when the message is null, then shows a toast and closes. On success it
                        // marks the retry as successful, shows a toast and leaves with
                        // "scan_success".
                        if (result.isFailure) {
                            Analytics.trackEventWithDefaults(
                                "scan_login_authorize_result",
                                mapOf(
                                    "result" to "retry_fail",
                                    "error_msg" to (result.exceptionOrNull()?.message ?: "未知错误")
                                )
                            )

                            ToastUtils2.showToast("授权失败，请重扫或使用兑换码登录")
                            presenter.onCloseClick()
                        } else {
                            Analytics.trackEventWithDefaults(
                                "scan_login_authorize_result",
                                mapOf("result" to "retry_success")
                            )
                            presenter.setRetrySuccess()
                            ToastUtils2.showToast("已通知PC端登录，请查看桌面版")
                            presenter.handleBackJump("scan_success")
                        }
                    }
                }
            }
            else -> {
                ScanLoginConfirmPresenter.onCancelClick(presenter)
            }
        }
    }
}
