/*
 * Asks the chat session for related searches using the draft's page title and history.
 */
package unnamed

internal suspend fun requestDraftRelatedSearch(store: ChatSession, state: PptDraftState) {
    store.requestRelatedSearch(state.pageTitle, state.history)
}
