package unnamed

import androidx.lifecycle.lifecycleScope
import com.talmevan.kitcommon.log.LogHelper
import kotlinx.coroutines.launch

// Moved out of ChatBoxAdapter.onBindViewHolder: the collection of a per-session content-state flow
// (ChatSession.contentState with pendingTurnId/messages/turnId/isAssistant/assistantState and
// AssistantState), which no file holds; the adapter now follows ChatSession.streaming. Unchanged.
object ChatBoxAdapterUnwired {
    fun bind(sessionManager: ChatSessionData, lifecycleOwner: com.talmevan.kitcommon.base.BaseFragment, sealViewHolder: SealViewHolder, aiModel: com.solrodor.kmzs.bean.AiModelBean) {
        // Without a session, loading is hidden at once. With a session, each emitted content state
        // first hides the top loading.
        sessionManager.findSession(aiModel)?.let {
            lifecycleOwner.lifecycleScope.launch {
                it.contentState.collect {
                    sealViewHolder.hideTopLoading()
                    // A pendingTurnId of 0 means no turn is pending, so the item loading is left
                    // as it is.
                    if (it.pendingTurnId == 0) {
                        return@collect
                    }
                    //有效数据流
                    if (it.messages.isEmpty()) {
                        return@collect
                    }
                    // Only the assistant message of the pending turn decides loading. If it is
                    // missing, the emission is skipped.
                    val pendingTurn = it.messages.firstOrNull { msg ->
                        msg.turnId == it.pendingTurnId && msg.isAssistant
                    } ?: return@collect
                    val assistantState = pendingTurn.assistantState
                    //错误，清空loading
                    if (assistantState != AssistantState.ASSEMBLING) {
                        sealViewHolder.setLoadingVisible(false)
                        return@collect
                    }
                    LogHelper.d("ChatBoxLoadingItem", "setLoadingVisible 6")
                    //正在拼装
                    sealViewHolder.setLoadingVisible(true)
                }
            }
        } ?: sealViewHolder.hideTopLoading()
    }
}
