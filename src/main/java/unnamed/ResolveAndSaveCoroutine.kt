/*
 * Saves a slides item for a session after merging it with any stored copy. It then dispatches
 * ItemPersisted and runs the after-save hook, in that order. Both are keyed by the incoming item's
 * id and the id returned by the upsert.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class ResolveAndSaveCoroutine(
    private val sender: ChatSender,
    private val sessionId: String,
    private val operation: PersistOperation,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The operation must be a PersistItem, or this throws ClassCastException.
        val persist = operation as PersistItem
        var item = persist.item
        // A stored item of another type counts as absent, so the incoming item is saved unchanged.
        val existing = sender.findItem(sessionId, item.id) as? SlidesItem
        // A createTime of 0 or less counts as empty. For example, a stored 0 with an incoming 500
        // keeps 500.
        if (existing != null) {
            // 已保存的记录中非空的字段优先保留
            item = item.copy(
                createTime = if (existing.createTime <= 0L) item.createTime else existing.createTime,
                title = if (existing.title.isBlank()) item.title else existing.title,
                content = if (existing.content.isBlank()) item.content else existing.content,
                extra = if (existing.extra.isBlank()) item.extra else existing.extra,
            )
        }
        val savedId = sender.itemDao.upsert(item)
        sender.dispatch(sessionId, ItemPersisted(persist.item.id, savedId))
        sender.afterItemSaved(sessionId, persist.item.id, savedId)
    }
}
