package unnamed

import com.tools.pay.PayPush

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Requests messages for id with size 4. A result smaller than 4 sets the second ShowMsgList
 * argument to true.
 */
suspend fun CounterState2.loadMessages(scope: CoroutineScope, id: Int) {
    val result = runCatching {
        PayPush.getMessageList(id, 4)
    }

    result.onFailure {
        // Only the failure path switches to Main. Success updates state on the caller's
        // dispatcher.
        scope.launch(Dispatchers.Main) {
            onMessagesLoadFailed(id)
        }
    }
    result.onSuccess { messages ->
        if (id == 1) {
            chatMessageCount.addAll(messages)
            // Only id 1 can show the empty event, and it checks the whole accumulated list.
            _homeScreenState.value = if (chatMessageCount.isEmpty()) {
                ShowEmptyEvent(chatMessageCount)
            } else {
                ShowMsgList(
                    chatMessageCount,
                    chatMessageCount.size < 4
                )
            }
        } else {
            val newMessages = messages.toMutableList()
            chatMessageCount.addAll(newMessages)
            // Later ids never show the empty event. An empty result still shows the list, with the
            // flag set to true.
            _homeScreenState.value = if (newMessages.isEmpty()) {
                ShowMsgList(
                    chatMessageCount,
                    true
                )
            } else {
                ShowMsgList(
                    chatMessageCount,
                    newMessages.size < 4
                )
            }
        }
    }

}
