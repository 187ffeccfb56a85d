/*
 * Runs one of three input-view actions chosen by an integer code. Code 0 builds and shows a fresh
 * voice-recognition panel. Code 1 starts the image picker. Any other code runs when that panel is
 * dismissed. Code 0 saves the current input text and registers a code-2 instance as the panel's
 * dismiss listener, so dismissal appends the recognized content to that saved text.
 */
package unnamed

import android.widget.FrameLayout
import com.solrodor.kmzs.R
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.widget.CommInputView
import com.talmevan.kitcommon.log.LogHelper

/**
 * [CommInputView] 的回调：0 打开语音识别面板，1 选择本地图片，
 * 其余在语音识别面板关闭时把识别内容追加到输入框。
 */
class CommInputAction(
    private val view: CommInputView,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                view.submitting.set(false)

                if (view.hasPendingAction) {
                    EventReporter.report("voice_auth_success", null)
                    view.hasPendingAction = false
                }
                // While a panel is still animating, no new panel is built or shown.
                if (view.voiceAsrView?.isAnimating() == true) {
                    return
                }
                view.inputText = view.viewBinding.editText.text?.toString() ?: ""
                view.voiceAsrView = VoiceAsrView(view.context, null).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    id = R.id.asrView
                }
                view.onVoiceAsrShow?.invoke(view.voiceAsrView!!)
                view.voiceAsrView?.dismissListener = CommInputAction(view, 2)
                view.voiceAsrView?.onActionListener = ActionDispatcher(5, view)
                view.voiceAsrView?.show()
                // Enabled while the panel is up and disabled again in the dismiss branch.
                view.onBackPressedCallback.isEnabled = true
            }

            1 -> {
                view.replaceImage?.let {
                    LogHelper.d("CommInputView", "choiceLocalPic onAllGrant")
                }
                view.pickImage()
            }

            else -> {
                view.onBackPressedCallback.isEnabled = false
                val prefix = view.inputText
                val union = prefix + (view.voiceAsrView?.content ?: "")
                view.viewBinding.editText.setText(union)
                // Puts the cursor after the combined text; for example, saved "hi " plus
                // recognized "there" places it at 8.
                view.viewBinding.editText.setSelection(union.length)
            }
        }
    }
}
