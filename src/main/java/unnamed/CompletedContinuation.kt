/*
 * Holds a resumed result together with optional cancellation handlers, an idempotency marker and a
 * cancellation cause, as immutable data.
 */
package unnamed

data class CompletedContinuation(
    @JvmField
    public val result: Any?,
    @JvmField
    public val cancelHandler: CancelListener2? = null,
    @JvmField
    public val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField
    public val idempotentResume: Any? = null,
    @JvmField
    public val cancelCause: Throwable? = null,
) {
}
