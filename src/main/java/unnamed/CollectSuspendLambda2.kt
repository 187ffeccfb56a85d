package unnamed

import kotlinx.coroutines.flow.FlowCollector

/**
 * 以 collector 与 value 调用用户传入的挂起 block。
 *
 * @suppress
 */
internal suspend fun RefreshContinuation.collectStep(
    collector: FlowCollector,
    value: Any?
) {
    // Suspends until block finishes with this collector and value.
    block(collector, value)
}
