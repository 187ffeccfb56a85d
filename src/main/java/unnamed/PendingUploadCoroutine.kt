/*
 * Requests related search with the draft's page title and pending items.
 */
package unnamed

suspend fun ChatSession.runPendingUpload(chat: PptDraftState) {
    requestRelatedSearch(chat.pageTitle, chat.pendingItems)
}
