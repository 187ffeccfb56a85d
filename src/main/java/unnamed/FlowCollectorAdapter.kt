/*
 * One collector serves three flows of a chat view model and picks its branch by kind. Kind 0
 * routes chat events to the view model: synced message batches, SSE payloads, removed
 * conversations and attachments. Kind 1 reports a failure only by closing an open sidebar and
 * emitting a header-refresh event. Any other kind receives a conversation list and restarts the
 * conversation-loading job, but only when the screen is idle and empty.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import com.solrodor.kmzs.bean.ClawAttachmentBean
import com.solrodor.kmzs.repository.db.entity.ClawConversationEntity

internal class FlowCollectorAdapter(
    private val viewModel: ClawChatViewModel,
    private val kind: Int,
) : kotlinx.coroutines.flow.FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            // The value is cast without a check, so anything that is not a ChatEvent throws;
            // unknown event types are ignored, and for attachments only ClawAttachmentBean entries
            // are passed on.
            0 -> when (val event = value as ChatEvent) {
                is CatchUpBatch -> viewModel.mergeSyncedMessages(ClawLocalStore.buildMessages(event.messages))
                is SseEvent3 -> viewModel.handleSsePayload(event.payload)
                is ConversationRemoved -> ClawChatViewModel.discardGroup(viewModel, event.conversationId)
                is AttachmentsEvent -> viewModel.appendFilesToMessage(
                    event.conversationId,
                    event.messageId,
                    null,
                    event.attachments.filterIsInstance<ClawAttachmentBean>(),
                )
                else -> Unit
            }

            1 -> {
                val rz = value as Failure5
                if (rz is Failure5) {
                    // Because the sidebar is closed before emitting, repeated failures yield a
                    // single event until the sidebar is opened again.
                    if (viewModel.isSidebarOpen) {
                        viewModel.isSidebarOpen = false
                        viewModel.blockedEvents.emit(HeaderRefreshFailed(rz.message))
                    }
                }
            }

            else -> {
                val list = CryptoHttpUtils.filterByChannel(value as List<*>) { FileListLambdas.CONVERSATION_CHANNEL_DEFAULT(it) as String }
                val canRetry = viewModel.canRetry.value
                val streaming = viewModel.isStreaming
                val empty = viewModel.pendingMessages.isEmpty()
                val blank = viewModel.inputText.value.isBlank()
                val hasHomeFiles = viewModel.homeFiles.isNotEmpty()
                val activeNull = viewModel.activeConversationId.value != null
                val resolvedBlank = viewModel.resolveConversationId().let { it != null && it.isNotBlank() }.not()
                val hasList = list.isNotEmpty()
                // A reload needs every condition at once: retry allowed, streaming flagged,
                // nothing pending, blank input, no home files, no active or resolvable
                // conversation, and a non-empty filtered list.
                if (canRetry && streaming && empty && blank && !hasHomeFiles && !activeNull && resolvedBlank && hasList) {
                    viewModel.isStreaming = false
                    viewModel.canRetry.value = false
                    // The previous loader is cancelled first so that only the newly launched job
                    // keeps running.
                    viewModel.conversationJob?.cancel(null)
                    viewModel.conversationJob = CoroutineLauncher.launch(
                        viewModel.viewModelScope,
                        block = SuspendListRunner(viewModel, list.filterIsInstance<ClawConversationEntity>()),
                    )
                    viewModel.conversationState?.cancel(null)
                }
            }
        }
    }
}
