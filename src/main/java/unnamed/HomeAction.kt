package unnamed

import android.view.View
import androidx.lifecycle.Observer

/**
 * Callbacks of the home chat screen, chosen by [id]: 0-7 and 11 observe view model events,
 * 9/10 shortcut clicks, 13-22 button clicks, 25 the attachment choice popup and 26 the model
 * score dialog.
 */
class HomeAction(private val host: HomeFragment2, private val id: Int) : (Any?) -> Unit, Observer<Any?> {
    override fun onChanged(value: Any?) = invoke(value)

    override fun invoke(value: Any?) {
        when (id) {
            // Scroll the chat to its last row.
            0 -> {
                val list = host.viewBinding.chatContent
                val count = list.adapter?.itemCount ?: 0
                if (count > 0) list.scrollToPosition(count - 1)
            }
            // A reply started or ended: the send button follows.
            1 -> host.updateSendBtnState()
            // A model was picked in the model bar: its column is brought into view.
            2 -> (value as? Int)?.takeIf { it >= 0 }?.let { host.viewBinding.chatContent.smoothScrollToPosition(it) }
            // New chat.
            3 -> host.refreshSession(true)
            // VIP state changed: rows that show limits are bound again.
            4 -> host.homeChatViewModel.sessionCoordinator.refresh()
            5 -> if (value is ChatStartedAction) host.entering()
            6 -> host.syncDetailState()
            // A record picked from a history list (ModeViewModel.eventLiveData): its session opens in the
            // chat, once; a record seen again when the page's view is made anew is not opened again.
            7 -> (value as? com.solrodor.kmzs.bean.ChoiceRecordBean)?.let { record ->
                val picked = host.modeViewModel ?: return
                if (record.isFromSyncDb && picked.hasLoaded) {
                    picked.hasLoaded = false
                    host.homeChatViewModel.checkBlankSession(record.sessionId, record.messageId)
                }
            }
            9 -> (value as? com.solrodor.kmzs.bean.Shortcut)?.let { host.onShortcutClick(it, "tab", host.shortcutAdapter.items.indexOf(it)) }
            10 -> (value as? com.solrodor.kmzs.bean.Shortcut)?.let { host.onShortcutClick(it, "more", host.shortcutMoreAdapter.shortcuts.indexOf(it)) }
            // The shortcut bar and the more list are refilled.
            11 -> (value as? DialogueShortcutUi)?.let { ui ->
                host.shortcutAdapter.items.clear()
                host.shortcutAdapter.items.addAll(ui.barShortcuts)
                host.shortcutAdapter.notifyDataSetChanged()
                host.shortcutMoreAdapter.shortcuts.clear()
                host.shortcutMoreAdapter.shortcuts.addAll(ui.moreShortcuts)
                host.shortcutMoreAdapter.notifyDataSetChanged()
            }
            13 -> host.closeChatDetail(true)
            // The more button opens the full shortcut list, or folds it again.
            14 -> host.updateShortcutArea(if (host.viewBinding.shortcutsMore.visibility == View.VISIBLE) 4 else 1)
            15 -> host.requestRecordAudioPermission()
            16 -> host.showModelDialog("")
            17 -> host.hideInputPanel()
            18 -> host.homeChatViewModel.refreshHome()
            19, 20 -> host.hideIntentionBubble()
            21 -> (value as? View)?.let { host.showChoicePopup(it) }
            // Send button: stops a running reply, else sends the typed prompt.
            22 -> {
                val session = host.homeChatViewModel.sessionCoordinator
                if (session.isGenerating()) {
                    session.stop(true)
                    host.updateSendBtnState()
                } else if (host.canSend()) {
                    val text = host.viewBinding.edInput.text?.toString()?.trim() ?: ""
                    host.sendMessage(text, null)
                }
            }
            // Attachment choice: 0 photos, 1 camera, other files.
            25 -> when (value) {
                0 -> host.openPhotoPicker()
                1 -> host.openCamera(1, "chat")
                else -> HomeFragment2.openFilePicker(host)
            }
            // A vote was changed in the model score dialog: the row showing it is updated.
            26 -> (value as? PptDraftState)?.let { message ->
                host.homeChatViewModel.sessionCoordinator.sessions.values
                    .filter { session -> session.chatContents.any { it.taskId == message.taskId } }
                    .forEach { it.updateChatVote(message) }
            }
        }
    }
}
