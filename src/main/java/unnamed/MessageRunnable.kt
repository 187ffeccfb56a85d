package unnamed

import android.os.Bundle

/**
 * The ratings picked a best answer (kind 1, the only kind built): that answer's model becomes the
 * recommended one and its chat box drops the recommendation seal in once.
 */
class MessageRunnable(private val kind: Int, private val host: HomeFragment2, private val message: UiMessage) : Runnable {
    override fun run() {
        // The best item carries its model's code in prompt (as ChatRatingSync records it).
        val code = message.prompt.ifBlank { message.modelCode }
        val models = host.homeChatViewModel.chosenModels
        val index = models.indexOfFirst { it.code == code }
        if (index < 0) return
        ChatSessionState.selectedModel = models[index]
        ChatSessionState.pendingSealAnim = true
        host.chatAdapter?.notifyItemChanged(index, Bundle().apply {
            putBoolean("need_seal_anim", true)
            putBoolean("seal_anim", true)
        })
    }
}
