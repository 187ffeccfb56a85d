package unnamed

/** Where a slides request was sent from: the chat page, the chat sheet over a doc, or the doc page. */
enum class ChatSheetType {
    CHAT_PAGE,
    CHAT_SHEET,
    DOC_PAGE,
}
