/*
 * One back-press callback whose integer type picks both the class it casts target to and the
 * action it takes. Depending on the type, it dismisses an attached voice view, finishes a login
 * screen, leaves a batch-edit or edit mode, hides a page or dismisses a dialog. Only the
 * voice-view branches for types 4, 6 and 7, and the default branch, switch the callback off
 * themselves. Every other branch leaves it enabled, so later presses keep landing here. A target
 * of the wrong class for its type throws ClassCastException on the first back press.
 */
package unnamed

import android.app.Activity
import androidx.activity.OnBackPressedCallback
import com.base.subscribe.module.login.ALiLoginActivity
import com.base.subscribe.base.SubBaseMultiFragment
import com.callaren.phonelogin.PhoneLoginHelper
import com.callaren.phonelogin.page.fragment.PlNoSmsFrag
import com.callaren.phonelogin.page.fragment.PlPhoneInputFrag
import com.solrodor.kmzs.business.product.point.RenewalProtocolDialog
import com.solrodor.kmzs.business.slides.ui.history.SlidesHistorySheet
import com.solrodor.kmzs.widget.CommInputView

/**
 * Passing true means the callback intercepts back presses from the moment it is registered.
 */
class BackPressCallback(val type: Int, val target: Any): OnBackPressedCallback(true) {

    // Starts disabled
    constructor(
        target: Any,
        type: Int
    ): this(type, target) {
        // Until something sets isEnabled to true, the dispatcher skips this callback and the press
        // goes to the next enabled callback or the default back behaviour.
        isEnabled = false
    }

    override fun handleOnBackPressed() {
        when (type) {
            4 -> {
                val fragment = target as AgentSessionFragment2
                // Only dismiss the voice input while it is attached to the view hierarchy.
                if (fragment.voiceInputView?.parent != null) {
                    // Disabling comes before dismissing, so the next back press is no longer
                    // intercepted; nothing in this class turns it back on. When the view is
                    // detached, the press is consumed with no effect.
                    isEnabled = false
                    fragment.voiceInputView?.dismissWithAnimation()
                }
            }

            6 -> {
                val fragment = target as ClawWorkbenchFragment
                if (fragment.voiceAsrView?.parent != null) {
                    isEnabled = false
                    fragment.voiceAsrView?.dismissWithAnimation()
                }
            }

            0 -> {
                val activity =
                    target as ALiLoginActivity
                // The activity that started this one receives RESULT_CANCELED in its result
                // callback.
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }

            1 -> {
                val fragment =
                    target as SubBaseMultiFragment
                // While closing is not yet allowed the back press is still consumed, so nothing
                // happens; otherwise the exit retain dialog shows, or the activity finishes.
                fragment.handleExitTask()
            }

            2 -> {
                LogUtil.log("PhoneLoginHelper", "inputPhone - handleOnBackPressed")
                // The close callback is optional; when it is null, only the activity is finished.
                PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
                (target as PlNoSmsFrag).requireActivity().finish()
            }

            3 -> {
                LogUtil.log("PhoneLoginHelper", "inputPhone - handleOnBackPressed")
                PhoneLoginHelper.mPlCallback?.onUserClose("sms_login")
                (target as PlPhoneInputFrag).requireActivity().finish()
            }

            7 -> {
                val fragment =
                    target as DelayedHost
                if (fragment.voiceAsrView?.parent != null) {
                    isEnabled = false
                    fragment.voiceAsrView?.dismissWithAnimation()
                }
            }

            8 -> {
                (target as GenVideoDetailPage).viewModel().visibleState.postValue(false)
            }

            9 -> {
                val fragment = target as HomeFragment2
                // Reading value initializes the lazy if it has not run yet.
                val chatDialog = (fragment.sendHelperLazy.value as ChatSendController).confirmDialog
                // 消息确认弹窗显示中时不处理返回
                if (chatDialog == null || !chatDialog.isShowing) {
                    // The file popup is dismissed in both cases below. The voice view takes
                    // priority; otherwise the click is tracked and the input panel hidden, and the
                    // callback stays enabled either way.
                    fragment.filePopup?.dismiss()
                    if (fragment.voiceAsrView?.parent != null) {
                        fragment.voiceAsrView?.dismissWithAnimation()
                    } else {
                        Analytics.trackEventWithDefaults("dialogue_back_click", null, 1, 2)

                        fragment.hideInputPanel()
                    }
                }
            }

            10 -> {
                val agentHistoryFragment = target as InterAgentFragment
                // Outside batch edit, the press is still consumed and nothing happens, because
                // this branch never disables the callback; types 11 and 13 behave the same.
                if (agentHistoryFragment.historyAdapter.isBatchEdit()) {
                    val vm = agentHistoryFragment.pageViewModel
                    vm.editModelState.value = EditModel.MODEL_NORMAL
                }
            }

            11 -> {
                val fragment = target as HistoryFragment
                if (fragment.adapter.isBatchEditMode()) {
                    fragment.setNormalMode()
                }
            }

            12 -> {
                val dialog = target as RenewalProtocolDialog
                dialog.dismiss()
            }

            13 -> {
                val sheet = target as SlidesHistorySheet
                if (sheet.editMode) {
                    sheet.exitEditMode()
                }
            }

            else -> {
                // Types 5 and any unlisted value end up here, so target must be a CommInputView.
                val view = target as CommInputView
                // Only dismiss the voice input while it is attached to the view hierarchy.
                if (view.voiceAsrView?.parent != null) {
                    isEnabled = false
                    view.voiceAsrView?.dismissWithAnimation()
                }
            }
        }
    }
}
