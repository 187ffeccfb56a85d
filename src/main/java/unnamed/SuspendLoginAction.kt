/*
 * Rebuilds the first chat row's session for the first model in an update. It loads that model's
 * saved messages for the current session and attaches them to the row's SealViewHolder.
 */
package unnamed

import com.solrodor.kmzs.bean.AiModelBean
import com.solrodor.kmzs.repository.db.entity.ChatEntity

suspend fun HomeFragment2.suspendLoginAction(update: ChatUpdateEvent) {
    val viewModel = chatViewModel
    val sid = viewModel.sessionCoordinator.currentSession.sessionId ?: ""
    // An empty model list or a first model that is not an AiModelBean throws here.
    val mc = update.models[0] as AiModelBean
    val columnId = mc.code ?: ""
    // Without a session id nothing is loaded, and the session starts empty.
    val saved = if (sid.isNotBlank()) SessionRepository2().loadColumn(sid, columnId) else emptyList()
    val sv =
        viewBinding.rvChat.getChildAt(0) ?: return
    val vh = viewBinding.rvChat.findContainingViewHolder(sv) as? SealViewHolder ?: return
    vh.postAttachIndicator(
        ChatSession(
            update.models[0] as AiModelBean,
            ChatEntity(),
            viewModel
        ).apply {
            chatContents.clear()
            chatContents.addAll(saved)
        }
    )
}
