/*
 * Continuation used when CarryVideoRepository.deleteBatch suspends: on resume it keeps the
 * delivered value in result, sets the top bit of label, and calls deleteBatch again with a null
 * argument and itself.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** [CarryVideoRepository.deleteBatch] 挂起时使用的续体。 */
class DeleteBatchContinuation(
    private val repository: CarryVideoRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.value
        // 置最高位，标记本次调用来自恢复
        label = label or Int.MIN_VALUE
        return repository.deleteBatch(null as String?, this)
    }

}
