/*
 * Sends one request and, if the task is not already finished, polls onRetry with the task id until
 * a terminal status, a non-retryable error or the timeout. Each path calls onError or onSuccess
 * exactly once and then returns. The only exception is an inactive scope, which returns with no
 * callback. Error code 1001 marks a null result, 1000 a missing id and 1005 a timeout.
 */
package unnamed

import android.os.SystemClock
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.retryingRequest(
    poller: TaskPoller,
    request: suspend () -> Any?,
    onError: (OperationFailure) -> Unit,
    onSuccess: (Any?) -> Unit,
    onRetry: suspend (String) -> Any?
) {
    // runSafely returns null, a Failure or a SuccessResult. The `when` below covers the last two
    // without an else branch.
    val first = poller.runSafely(request)
    // 首个请求为空时直接失败,避免后续空指针传播
    if (first == null) {
        onError(OperationFailure(1001))
        return
    }
    // 首个请求返回错误时直接透传
    val data = when (first) {
        is Failure -> {
            onError(OperationFailure(first.code, first.message))
            return
        }

        is SuccessResult -> first.data
    }
    when (poller.statusOf(data)) {
        // 首个请求已终态时直接返回
        TaskStatus.SUCCESS -> {
            onSuccess(data)
            return
        }

        TaskStatus.FAILED -> {
            onError(
                poller.buildResult(data)
            )
            return
        }

        // 以下分支才进入真实轮询
        TaskStatus.PROCESSING,
                TaskStatus.UNKNOWN -> Unit
    }
    // 无法提取任务 id 时停止轮询
    val id = poller.taskIdOf(data)?.trim().orEmpty()
    if (id.isEmpty()) {
        onError(OperationFailure(1000))
        return
    }
    // 记录轮询开始时间,用于判断是否超时
    val deadline = SystemClock.elapsedRealtime()
    // 循环轮询,作用域失活时退出
    while (true) {
        // 作用域失活后立即停止轮询避免悬挂协程
        if (!CoroutineScopes.isScopeActive(this)) return

        // 计算距离超时的剩余时间
        val remaining = (poller.timeoutMillis - (SystemClock.elapsedRealtime() - deadline))
            .coerceAtLeast(0L)
        // 需要等待的时候才调用 delay,避免不必要的协程调度
        if (remaining > 0) {
            // 将毫秒延迟限定最大值,防止轮询间隔过大
            val waitMs = remaining.coerceAtMost(3000L)
            // Each wait is min(time left, 3000 ms), so the first query also waits. Example: with a
            // 10000 ms timeout, the waits are 3000, 3000, 3000 and then 1000. After that there is
            // no delay, and the next unfinished result times out.
            Coroutines.delay(waitMs)
        }

        // 用单次 query 复用同一套异常/终态判定
        val result = poller.runSafely { onRetry(id) }
        // 查询为空时中断轮询避免继续空转
        if (result == null) {
            onError(OperationFailure(1001))
            return
        }
        // 查询返回错误时按可重试/不可重试决定是否继续
        if (result is Failure) {
            val e = result.code
            // 非可重试错误直接回调失败
            if (e !in poller.processingApiCodes) {
                onError(OperationFailure(result.code, result.message))
                return
            }
            // 可重试错误达到上限后转成超时错误
            if (SystemClock.elapsedRealtime() - deadline >= poller.timeoutMillis) {
                onError(OperationFailure(1005, timedOut = true))
                return
            }
            continue
        }
        // At this point the result can only be a SuccessResult, because null and Failure have
        // already returned or continued. The `as?` cast simply extracts the data.
        when (poller.statusOf((result as?SuccessResult)?.data)) {
            // 成功状态结束轮询
            TaskStatus.SUCCESS -> {
                onSuccess((result as?SuccessResult)?.data)
                return
            }
            // 失败状态结束轮询
            TaskStatus.FAILED -> {
                onError(
                    poller.buildResult((result as?SuccessResult)?.data)
                )
                return
            }
            // 未完成状态先判断是否超时
            TaskStatus.PROCESSING,
                    TaskStatus.UNKNOWN -> {
                // 轮询超时则返回超时结果
                if (SystemClock.elapsedRealtime() - deadline >= poller.timeoutMillis) {
                    onError(OperationFailure(1005, timedOut = true))
                    return
                }
                // 未超时时进入下一轮轮询
            }
        }
    }
}
