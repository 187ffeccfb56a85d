package unnamed

/** Remove page pageId of doc pptId from the cited pages. */
data class UncitePage(val pptId: String, val pageId: String) : PageReference()

/** Send the round of message pptId again (or resume it when it can be resumed). */
data class RetryEvent(val pptId: String, val origin: ChatSheetType = ChatSheetType.CHAT_PAGE, val trigger: String = "") : PageReference()

/** The doc page was shown (true) or left (false). */
data class PageVisibilityEvent(val displayedInCurrentPage: Boolean) : PageReference()

/** Start a fresh local conversation. */
object ResetChatAction : PageReference()

/** Give up resuming the interrupted round. */
object AbortResume : PageReference()
