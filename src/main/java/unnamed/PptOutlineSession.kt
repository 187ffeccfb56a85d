/*
 * Starts outline generation for a PPT request. It resolves an anchor task, calls deleteTasks with
 * that anchor, records the title and a placeholder for the draft, and marks the draft's task as
 * active. It then appends a generating AiReply with an empty outline to the UI list, and only
 * after that starts the chat stream for the draft's task id.
 */
package unnamed

import com.solrodor.kmzs.business.aippt.bean.PptCreateParams
import com.solrodor.kmzs.business.aippt.bean.PptOutline

internal class PptOutlineSession(
    private val viewModel: AiPptViewModel,
    private val params: PptCreateParams,
    private val anchorId: Long,
    private val session: PptDraftState,
    private val messageId: String
) {
    
    suspend operator fun invoke() {
        val title = viewModel.updateSessionTitle(params.prompt)
        // A positive anchorId is used as it is. Otherwise the task id of the last UserContent item
        // is used, or 0 when there is none. For example, anchorId 0 with a last user task of 42
        // gives 42.
        val resolvedAnchorId = if (anchorId > 0L) anchorId else {
            viewModel.uiState.stateFlow.value.lastOrNull { 
                it is UserContent 
            }?.draftState()?.taskId ?: 0L
        }
        AiPptViewModel.deleteTasks(viewModel, resolvedAnchorId)
        session.setTitle(title)
        session.lastUpdate = resolvedAnchorId
        viewModel.repository.insertAssistantPlaceholder(session)
        viewModel.uiState.activeTaskId = session.taskId
        val assistantContent = AiReply(
            draft = session,
            outline = PptOutline(),
            isGenerating = true,
            params = params
        )
        viewModel.setItems(viewModel.uiState.stateFlow.value + assistantContent)
        val paramsMap = PptRequestParams.buildCreateParams(params).apply {
            // messageId is added only when it has non-blank text.
            if (messageId.isNotBlank()) {
                this["messageId"] = messageId
            }
        }
        val request = ChatStreamClient.chatStream(paramsMap)
        viewModel.bussHandler.execute(
            request,
            session.taskId,
            0L,
            null
        )
    }
}
