/*
 * Fetches the outline for an OutlineBump part and dispatches OutlineUpdated under key. A failed
 * cast, a failed fetch or a null result skips the dispatch.
 */
package unnamed

suspend fun fetchAndDispatch(sender: ChatSender, key: String, item: ContentPart) {
    val currentPage = try {
        val outlineId = (item as OutlineBump).outlineId
        AppModules.outlineRepository.fetchOutline(outlineId)
    } catch (e: Throwable) {
        null
    } ?: return

    sender.dispatch.invoke(key, OutlineUpdated(currentPage.outlineId, currentPage))
}
