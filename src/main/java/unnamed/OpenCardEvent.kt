/*
 * Requests generation from an outline; template id and style default to empty, origin to the chat
 * page.
 */
package unnamed

data class OpenCardEvent(
    val outlineId: String,
    val templateId: String = "",
    val templateStyle: String = "",
    val origin: ChatSheetType = ChatSheetType.CHAT_PAGE,
    val trigger: String,
) : PageReference() {
    override fun toString(): String =
        "GenerateFromOutline(outlineId=$outlineId, templateId=$templateId, templateStyle=$templateStyle, origin=$origin, trigger=$trigger)"
}
