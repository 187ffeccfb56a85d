/*
 * Carries send options; origin defaults to the chat page sheet type.
 */
package unnamed

internal data class Send(val options: SlidesSendOptions, val origin: ChatSheetType = ChatSheetType.CHAT_PAGE, val trigger: String = "") : PageReference()
