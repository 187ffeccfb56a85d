/*
 * Used while folding over an emitting coroutine's context to compare each element with the
 * collector's context, with the running count as the result. The suppressed visibility warnings
 * let it name the internal ScopeCoroutine type. A non-Job mismatch yields Int.MIN_VALUE, and a Job
 * mismatch throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Job
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * fold 折叠谓词：校验 emit 所在协程的上下文与 [CollectorState.context] 一致。
 * 一致时累加计数；Job 不一致时抛出 IllegalStateException，其它元素不一致时返回 Int.MIN_VALUE。
 */
class EmissionCheckLambda(
    private val collectorState: CollectorState
) : Lambda<Int>(2), Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(count: Int, element: CoroutineContext.Element): Int {
        val key = element.key
        val collectorElement = collectorState.context[key]
        return if (key === Job.Key) {
            val collectorJob = collectorElement as Job?
            var currentJob: Job? = element as Job
            // 从当前 job 沿父 job 向上，越过中间的 ScopeCoroutine，直到遇到收集方的 job
            while (true) {
                when {
                    currentJob == null -> break
                    // Example: an emission inside coroutineScope within the collector's job starts
                    // at that ScopeCoroutine, moves to its parent, meets collectorJob and passes.
                    // A launched child job is not a ScopeCoroutine, so the walk stops there and
                    // the check below throws.
                    currentJob === collectorJob || currentJob !is ScopeCoroutine<*> -> break
                    else -> currentJob = currentJob.parent
                }
            }
            if (currentJob !== collectorJob) {
                error(
                    "Flow invariant is violated:\n\t\tEmission from another coroutine is detected.\n\t\tChild of " +
                        currentJob + ", expected child of " + collectorJob +
                        ".\n\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // The Job counts only when the collector also has one, so a collector without a Job
            // passes only if the scope chain ends at null.
            if (collectorJob != null) count + 1 else count
        } else {
            if (element !== collectorElement) {
                return Int.MIN_VALUE
            } else {
                count + 1
            }
        }
    }
}
