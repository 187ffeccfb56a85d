package unnamed

/**
 * Sends a chat message with [options] from the screen [origin]; [trigger] names the control that
 * sent it for reporting.
 */
data class SendRequest(
    val options: SlidesSendOptions,
    val origin: ChatSheetType = ChatSheetType.CHAT_PAGE,
    val trigger: String = "",
) : PageReference()
