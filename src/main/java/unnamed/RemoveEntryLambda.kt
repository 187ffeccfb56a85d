/*
 * Deletes a conversation through ChatSyncManager and reports LoadError when the call returns false
 * or throws. Otherwise it drops the conversation's group, state and messages from the view model,
 * refreshes it and resets the session if it was current.
 */
package unnamed

import java.util.concurrent.CancellationException

private suspend fun RemoveEntryLambda(
    clawChatViewModel: ClawChatViewModel,
    templateName: String
) {
    try {
        if (!ChatSyncManager.instance.deleteConversation(templateName)) {
            clawChatViewModel.blockedEvents.b(LoadError)
            return
        }
    } catch (e: Exception) {
        // Rethrown so that coroutine cancellation still propagates.
        if (e is CancellationException) {
            throw e
        }
        clawChatViewModel.blockedEvents.b(LoadError)
        return
    }
    val groupId = clawChatViewModel.groupIdByConversation.remove(templateName)
    val conversationStates = clawChatViewModel.conversationStates
    if (groupId != null) {
        conversationStates.remove(groupId)
        clawChatViewModel.messages.removeAll(RemoveFilterPredicate(groupId, 5))
    }
    ChatSyncManager.instance.refreshConversation(templateName)
    if (clawChatViewModel.currentGroupId.value == groupId ||
        conversationStates[clawChatViewModel.currentGroupId.value]?.conversationId == templateName
    ) {
        clawChatViewModel.resetSession(true)
    }
}
