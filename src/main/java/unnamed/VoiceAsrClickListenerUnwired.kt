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
 * The send paths of VoiceAsrClickListener for ActionDispatcher kinds 0, 1 and 3 (chat panel, doc
 * chat, chat page), moved out of it: no file in the build constructs a voice listener of those
 * kinds, and they need members no file holds, so this file stays out of the build.
 */
class VoiceAsrClickListenerUnwired {

    fun send(handler: ActionDispatcher) {
        val target = handler.target
        when (handler.kind) {
            0 -> sendFromChatPanel(target as ChatInputPanel)
            1 -> sendFromDocChat(target as DocChatPanel)
            3 -> sendFromChatPage(target as ChatPage)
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
}
