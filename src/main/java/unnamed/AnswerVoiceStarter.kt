package unnamed

import androidx.core.os.bundleOf
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * The voice button of an answer row: reads [chat] aloud ([generateVoice]) and, as the player's
 * watcher, shows its state on the row (the answer's retryCount, which the row's voice status view
 * shows: 1 loading, 2 playing, 0 idle) through the adapter's "voice_status_changed" update.
 */
class AnswerVoiceStarter(
    private val holder: ChatContentViewHolder,
    override val chat: PptDraftState,
) : VoiceClickCallback, ChatWatcher {

    override fun onStartPlay() {
        // The answer read before this one shows idle again: the player now reports to this one.
        AudioPlayerManager.statusCallback?.takeIf { it.chat !== chat }?.let { it.updateChatState(it.chat, 0) }
        updateChatState(chat, 1)
        AudioPlayerManager.statusCallback = this
        holder.itemView.findViewTreeLifecycleOwner()?.lifecycleScope?.launch { generateVoice(holder, chat) }
    }

    override fun updateChatState(chat: Any?, state: Int) {
        val item = chat as? PptDraftState ?: return
        item.retryCount = state
        val adapter = holder.bindingAdapter as? ChatAdapter2 ?: return
        val index = adapter.chatContents.indexOf(item)
        if (index >= 0) adapter.notifyItemChanged(index, bundleOf("voice_status_changed" to true))
    }
}
