package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.solrodor.kmzs.R
import com.solrodor.kmzs.bean.LoginEvent
import com.solrodor.kmzs.business.home.widget.VoiceAsrView
import com.solrodor.kmzs.business.slides.ui.doc.SlidesDocInputView
import com.solrodor.kmzs.eventbus.EventMsg
import com.solrodor.kmzs.widget.CommInputView

/**
 * Handles the voice input bar's buttons: type 0 cancels, 1 stops and sends the recognized text,
 * any other value stops without sending.
 */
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
                // The flag is set before stop() so it is already in place when recording ends;
                // cancel and stop clear it.
                view.sendOnStop = true
                view.stop()
                val listener = view.listener
                if (listener != null) {
                    // The cast assumes any listener on the view is a VoiceAsrSendHandler; another
                    // listener type throws ClassCastException.
                    send(listener as VoiceAsrSendHandler)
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
    private fun send(handler: VoiceAsrSendHandler) {
        val target = handler.target
        // handler.type must match the class of target or the cast throws; every type above 4 is
        // treated as a CommInputView.
        when (handler.type) {
            0 -> sendFromChatPanel(target as ChatInputPanel)
            1 -> sendFromDocChat(target as DocChatPanel)
            2 -> sendFromReplyPanel(target as ReplyInputPanel)
            3 -> sendFromChatPage(target as ChatPage)
            4 -> sendFromSlidesDoc(target as SlidesDocInputView)
            else -> sendFromCommInput(target as CommInputView)
        }
    }

    private fun sendFromChatPanel(panel: ChatInputPanel) {
        // The button is disabled before the blank check, so it stays disabled even when nothing is
        // sent.
        panel.sendButton.isEnabled = false
        // A null voice view contributes an empty string, so the text may consist of the prefix
        // alone.
        val text = "${panel.inputPrefix}${panel.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        val job = (panel.host as ChatHost?)?.session?.job
        // While a reply job is still active, the text is put back in the input box with the cursor
        // at its end instead of being sent, so it is kept.
        if (job != null && job.isActive) {
            panel.binding().etInput.setText(text)
            panel.binding().etInput.setSelection(text.length)
            ToastUtils.show(R.string.str_submit_active_info)
            return
        }
        if (!LoginManager.isLoggedIn()) {
            panel.binding().etInput.setText(text)
            panel.binding().etInput.setSelection(text.length)
            // Event 15 with a LoginEvent asks for login; the text stays in the input box.
            AppEventBus.instance().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        val context = panel.hostFragment().requireContext()
        if (!InputChecks.canSend(context, "dialogue", false)) return
        ChatInputPanel.sendText(panel, text)
    }

    private fun sendFromDocChat(panel: DocChatPanel) {
        panel.sendButton.isEnabled = false
        val text = "${panel.inputPrefix}${panel.voiceAsrView?.content ?: ""}"
        // Doc chat may send blank text as long as attachments exist.
        if (text.isBlank() && panel.viewModel().attachments.isEmpty()) return
        // The text is submitted in both cases; generation starts only when nothing is generating.
        if ((panel.viewModel().state.flow.value as DocChatState).isGenerating) {
            DocChatPanel.submit(panel, text)
            ToastUtils.show(R.string.str_submit_active_info)
            return
        }
        DocChatPanel.submit(panel, text)
        DocChatActions.generate(panel.viewModel())
    }

    private fun sendFromReplyPanel(panel: ReplyInputPanel) {
        panel.sendButton.isEnabled = false
        val text = "${panel.inputPrefix}${panel.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        if (!LoginManager.isLoggedIn()) {
            panel.binding().etInput.setText(text)
            panel.binding().etInput.setSelection(text.length)
            AppEventBus.instance().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        // The reply panel sends from its input box, so the text is written there before canSend
        // and send.
        panel.binding().etInput.setText(text)
        panel.binding().etInput.setSelection(text.length)
        if (ReplyInputPanel.canSend(panel)) {
            ReplyInputPanel.send(panel)
        }
    }

    private fun sendFromChatPage(page: ChatPage) {
        val text = "${page.inputPrefix}${page.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        val replyTask = page.chatViewModel()?.replyTask
        if (replyTask != null && replyTask.isRunning()) {
            (page.binding().etInput as AppCompatEditText).setText(text)
            (page.binding().etInput as AppCompatEditText).setSelection(text.length)
            ToastUtils.show(R.string.str_submit_active_info)
            return
        }
        if (!LoginManager.isLoggedIn()) {
            (page.binding().etInput as AppCompatEditText).setText(text)
            (page.binding().etInput as AppCompatEditText).setSelection(text.length)
            AppEventBus.instance().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        if (!page.checkCanSend()) return
        ChatPage.sendMessage(page, text, null)
    }

    private fun sendFromSlidesDoc(inputView: SlidesDocInputView) {
        val text = "${inputView.inputPrefix}${inputView.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        // The text is written before the login check, so it stays in the box when login is
        // requested.
        val binding = inputView.binding
        (binding.etInput as AppCompatEditText).setText(text)
        (binding.etInput as AppCompatEditText).setSelection(text.length)
        if (!LoginManager.isLoggedIn()) {
            AppEventBus.instance().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        inputView.submit()
    }

    private fun sendFromCommInput(inputView: CommInputView) {
        inputView.sendButton.isEnabled = false
        val text = "${inputView.inputPrefix}${inputView.voiceAsrView?.content ?: ""}"
        if (text.isBlank()) return
        if (!LoginManager.isLoggedIn()) {
            inputView.viewBinding.etInput.setText(text)
            inputView.viewBinding.etInput.setSelection(text.length)
            AppEventBus.instance().post(EventMsg(15, LoginEvent("dialogue")))
            return
        }
        val context = inputView.context
        if (!InputChecks.canSend(context, inputView.scene, false)) return
        // Here the text is written only after login and canSend pass, just before sending.
        inputView.viewBinding.etInput.setText(text)
        inputView.viewBinding.etInput.setSelection(text.length)
        CommInputView.send(inputView)
    }
}
