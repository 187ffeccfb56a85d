package unnamed

/**
 * 持续收集 [GenVideoFragment2] 的数据流，交由 [ContentsCollector] 处理。
 */
suspend fun GenVideoFragment2.collectFlow() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    flowHolder.flow.collect(ContentsCollector(this, 5))
}
