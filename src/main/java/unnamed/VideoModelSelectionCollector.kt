/*
 * Suspends until events completes, passing each value to EventDispatcher with owner and code 8.
 */
package unnamed

// 持续收集事件流，交给 owner 处理
internal suspend fun SelectVideoModelDialog.collectModelSelections(owner: GenVideoFragment2) {
    events.collect(EventDispatcher(owner, 8))
}
