/*
 * Handles taps on the voice-input buttons: type 0 cancels, 1 stops and sends, and any other type
 * stops. Each branch sets sendOnStop before it calls stop(). To send, the view's listener picks
 * one of four input hosts by its kind. Each host joins its pending input with the recognised voice
 * content. Blank text is dropped. For a logged-out user, the text goes into the edit box and a
 * login event with code 15 is posted instead of a submit.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView

class VoiceAsrClickListener(
    private val view: VoiceAsrView,
    private val type: Int
) : Function1<View, Unit> {

    override fun invoke(it: View) {
        when (type) {
            0 -> {
                // 取消
                view.sendOnStop = false
                view.stop()
            }
            1 -> {
                // 发送：停止收音并发送文字
                Tracker.track("voice_input_success", TrackParams.of("send", "type", "button_choice", "send"))
                view.sendOnStop = true
                view.stop()
                // The text is sent only after stop() returns, and only when the view has a
                // listener.
                val listener = view.listener
                if (listener != null) {
                    // The cast assumes any listener on the view is an ActionDispatcher; another
                    // listener type throws ClassCastException.
                    send(listener as ActionDispatcher)
                }
            }
            else -> {
                // 停止
                Tracker.track("voice_input_success", TrackParams.of("stop", "type", "button_choice", "stop"))
                view.sendOnStop = false
                view.stop()
            }
        }
    }

    // 按输入来源分发识别出的文字
    private fun send(handler: ActionDispatcher) {
        val target = handler.target
        // handler.kind must match the class of target or the cast throws; every kind above 4 is
        // treated as a CommInputView.
        when (handler.kind) {
            2 -> sendFromReplyPanel(target as DelayedHost)
            3 -> sendFromChatPage(target as HomeFragment2)
            4 -> sendFromSlidesDoc(target as SlidesDocInputView)
            else -> sendFromCommInput(target as CommInputView)
        }
    }

    private fun sendFromReplyPanel(panel: DelayedHost) {
        // The submit button is disabled before the blank check, so it stays disabled when nothing
        // is sent.
        panel.binding().ivSubmit.isEnabled = false
        // For example, pending text "Hi " plus voice content "there" gives "Hi there"; a null
        // voice view adds an empty string.
        val text = "${panel.pendingText}${panel.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        if (!UserSessionManager.isLoggedIn()) {
            panel.binding().edInput.setText(text)
            panel.binding().edInput.setSelection(text.length)
            AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        panel.binding().edInput.setText(text)
        panel.binding().edInput.setSelection(text.length)
        // The text is already in the box, but images are submitted only when hasImagePermission()
        // is true.
        if (panel.hasImagePermission()) {
            panel.submitImages()
        }
    }

    private fun sendFromChatPage(page: HomeFragment2) {
        // The chat page uses inputPrefix as the text that comes before the voice content.
        val text = "${page.inputPrefix}${page.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        // While an answer is still streaming, the text is kept in the input box instead of sent.
        if (page.homeChatViewModel.sessionCoordinator.isGenerating()) {
            page.viewBinding.edInput.setText(text)
            page.viewBinding.edInput.setSelection(text.length)
            ToastUtils2.showResource(R.string.str_submit_active_info)
            return
        }
        if (!UserSessionManager.isLoggedIn()) {
            page.viewBinding.edInput.setText(text)
            page.viewBinding.edInput.setSelection(text.length)
            AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        // The text is sent directly with a null second argument, without first being written to
        // the edit box.
        page.sendMessage(text, null)
    }

    private fun sendFromSlidesDoc(inputView: SlidesDocInputView) {
        val text = "${inputView.inputText}${inputView.voiceView?.content ?: ""}"
        if (text.isBlank()) return
        val binding = inputView.binding
        // Unlike the other hosts, the text is written to the box before the login check, so it
        // lands there in both cases.
        binding.edInput.setText(text)
        binding.edInput.setSelection(text.length)
        if (!UserSessionManager.isLoggedIn()) {
            AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        inputView.submit()
    }

    private fun sendFromCommInput(inputView: CommInputView) {
        inputView.viewBinding.ivSubmit.isEnabled = false
        val text = "${inputView.inputText}${inputView.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        if (!UserSessionManager.isLoggedIn()) {
            inputView.viewBinding.edInput.setText(text)
            inputView.viewBinding.edInput.setSelection(text.length)
            AppEventBus.getDefault().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        val context = inputView.context
        // If checkPoints returns false, the method stops before it writes the text, which leaves
        // the box unchanged and the button disabled.
        if (!ClawPptHelper.checkPoints(context, inputView.source, false)) return
        inputView.viewBinding.edInput.setText(text)
        inputView.viewBinding.edInput.setSelection(text.length)
        // The joined text is written to the box just before submit().
        inputView.submit()
    }
}
