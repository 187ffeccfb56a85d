package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

/**
 * Continuation 错误监听器
 * 把收到的错误作为失败结果交给仍在等待的 Continuation
 *
 * @param continuation 目标 Continuation
 */
internal class ContinuationFailureListener<T>(private val continuation: CancellableContinuation<Result<T>>) : ErrorHandler {
    override fun onError(exception: Exception) {
        // 仅在 Continuation 仍处于活跃状态时恢复
        if (continuation.isActive) {
            // The error is delivered as a Result.failure value, so the waiting caller receives it
            // rather than an exception.
            continuation.resume(Result.failure(exception))
        }
    }
}
