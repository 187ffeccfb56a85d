/*
 * Runs a dispatched coroutine resume as a scheduled task. run takes the stored state, turns it
 * into a success, an exception or a cancellation, and resumes the wrapped continuation with it.
 * Subclasses supply the continuation, the state and the cancellation handling. Around the resume,
 * the continuation's thread context elements are installed and then restored, and any throwable
 * escaping this machinery is wrapped and reported instead of leaving run.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

abstract class DispatchedTask<T>(
    @JvmField public var resumeMode: Int
) : DelayedTask(0L, TaskContexts.nonBlocking) {

    public abstract val delegate: Continuation<T>

    abstract fun takeState(): Any?

    public open fun getSuccessfulResult(state: Any?): T {
        @Suppress("UNCHECKED_CAST")
        return state as T
    }

    /**
     * A state counts as failed only when it is a CompletedExceptionally; any other value, null
     * included, goes to getSuccessfulResult.
     */
    public open fun getExceptionalResult(state: Any?): Throwable? =
        (state as? CompletedExceptionally)?.cause

    public abstract fun cancelResult(state: Any?, cause: CancellationException)

    public final override fun run() {
        val taskContext = this.callback
        var fatalException: Throwable? = null
        try {
            // run requires the delegate to be a DispatchedContinuation; any other type throws here
            // and is reported as fatal.
            val delegate = delegate as DispatchedContinuation
            val continuation = delegate.continuation
            val continuationContext = continuation.context
            // Installs the thread context elements of the continuation for the time of the resume
            val oldValue = ThreadContexts.updateThreadContext(continuationContext, delegate.countOrElement)
            // When no element changed the thread context there is nothing to restore, so no
            // undispatched completion is tracked.
            val undispatchedCompletion = if (oldValue !== ThreadContexts.noThreadElements) {
                UndispatchedCompletions.updateUndispatchedCompletion(continuation, continuationContext, oldValue)
            } else null
            try {
                val context = continuation.context
                val state = takeState()
                val exception = getExceptionalResult(state)
                // Cancellation is checked only for a successful state in a cancellable mode, so an
                // exceptional state is delivered unchanged even if the job has already finished.
                val job = if (exception == null && ResumeModes.isCancellableMode(resumeMode)) {
                    context[JobKey.INSTANCE] as Job?
                } else null
                // An inactive job overrides a successful state: cancelResult receives the
                // discarded state, and then the continuation resumes with the job's cancellation
                // exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWith(Result.failure(cause))
                } else {
                    if (exception != null) {
                        continuation.resumeWith(Result.failure(exception))
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // Restoration is skipped only when an undispatched completion exists and its
                // clearThreadContext returns false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    ThreadContexts.restoreThreadContext(continuationContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            val result = runCatching { taskContext }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }


    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // With both throwables present, the second is attached as suppressed to the first, which
        // becomes the reported cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        ErrorReporter2.report(delegate.context, reason)
    }
}
