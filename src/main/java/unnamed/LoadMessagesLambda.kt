/*
 * Loads page id of messages through PayPush.getMessageList, passing 4, and publishes the result
 * through the view model's stateFlow. Failures are reported on the main dispatcher. Successful
 * pages are appended to the shared items list.
 */
package unnamed

import com.tools.pay.PayPush

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadMessagesLambda(private val id: Int, private val viewModel: CounterState2, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    /** The page load CounterState2.requestPage launches in viewModelScope. */
    override suspend fun invoke(scope: CoroutineScope) = viewModel.loadMessages(scope, id)
}

suspend fun CounterState2.loadMessages(scope: CoroutineScope, id: Int) {
    val result = runCatching {
        PayPush.getMessageList(id, 4)
    }

    result.onFailure {
        // onMessagesLoadFailed is called from a new coroutine on Dispatchers.Main in the given
        // scope, not on the loading coroutine.
        scope.launch(Dispatchers.Main) {
            onMessagesLoadFailed(id)
        }
    }
    result.onSuccess { messages ->
        if (id == 1) {
            items.addAll(messages)
            stateFlow.value = if (items.isEmpty()) {
                ShowEmptyEvent(items)
            } else {
                ShowMsgList(
                    items,
                    items.size < 4
                )
            }
        } else {
            val newMessages = messages.toMutableList()
            items.addAll(newMessages)
            // On later pages an empty result leaves items unchanged and sends the flag as true.
            // Otherwise the flag follows the same fewer-than-4 rule.
            stateFlow.value = if (newMessages.isEmpty()) {
                ShowMsgList(
                    items,
                    true
                )
            } else {
                ShowMsgList(
                    items,
                    newMessages.size < 4
                )
            }
        }
    }

}
