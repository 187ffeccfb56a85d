/*
 * Pairs a nullable result with a callback that receives the cancellation cause.
 */
package unnamed

/**
 * 可取消的结果包装
 */
public data class CancellableResult<T : Any>(
    public val result: T?,
    public val onCancellation: (cause: Throwable) -> Unit
) {
    override fun toString(): String =
        "CompletedWithCancellation(result=$result, onCancellation=$onCancellation)"
}
