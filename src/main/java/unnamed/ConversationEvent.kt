package unnamed

import androidx.annotation.StringRes

/**
 * One-off events of the automation screens: a toast from a string resource or from the server's
 * message, or opening an automation's conversation in the workbench ([OpenConversation]).
 */
interface ConversationEvent {
    data class ResourceError(@StringRes val messageResId: Int) : ConversationEvent

    data class MessageError(val message: String) : ConversationEvent
}
