package unnamed

/**
 * A model's chat session was closed (it left the chosen models): the home chat page lets the
 * screen turn off again and refreshes its send button unless another session is ready.
 */
class ResetScreenEvent : AbstractChatAction()
