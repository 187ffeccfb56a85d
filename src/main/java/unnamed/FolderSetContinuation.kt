/*
 * Saves ItemCacheUpdater's iteration over a key set across suspension. On resume it stores the
 * result and calls update again, passing null and itself.
 */
package unnamed

import kotlin.coroutines.Continuation

/** ItemCacheUpdater 中挂起调用的续体：保存遍历状态与恢复结果。 */
class FolderSetContinuation(
    private val owner: ItemCacheUpdater,
    val completion: Continuation<Any?>?,
) {
    var savedOwner: ItemCacheUpdater? = null
    var keys: HashSet<*>? = null
    var iterator: Iterator<*>? = null
    var currentItem: CacheItem? = null
    var currentState: CacheItemState? = null
    var result: Any? = null
    var label = 0

    fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // 置最高位，标记为从挂起点恢复
        label = label or Int.MIN_VALUE
        return owner.update(null, this)
    }
}
