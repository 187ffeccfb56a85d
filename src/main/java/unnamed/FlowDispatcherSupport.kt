package unnamed

/**
 * The id of the user message a reply answers, under the name the agent page's resend reads
 * (FlowDispatcher: the resend looks the original ask up by it).
 */
val ChatContent.requestId: Long get() = askId

/** The receiver's simple class name, the tag the agent page logs under. */
fun Any.getSimpleClassName(): String = javaClass.simpleName

/** Sends the ask [original] again for its failed reply [chat] in the agent conversation [session]. */
suspend fun sendMessage(original: ChatContent, session: SessionManagerAgent, chat: ChatContent) =
    SessionSendMessage(original, session, chat).send()

/**
 * Regenerates the reply [chat]: its ask (the message it answers) is sent again in this view
 * model's conversation; a reply whose ask is gone is left as it is.
 */
suspend fun AgentViewModel.retryChat(chat: ChatContent) {
    val session = holder
    val original = session.chatContents.firstOrNull { it.id == chat.askId } ?: return
    SessionSendMessage(original, session, chat).send()
}
