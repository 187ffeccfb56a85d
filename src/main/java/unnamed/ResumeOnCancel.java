/*
 * Cancellation handler that walks a job's children one at a time. When it fires, it tries to
 * attach a fresh handler to each following child in turn. Only when no child is left does it
 * finish the owning job with its final state and value.
 */
package unnamed;

public final class ResumeOnCancel extends CoroutineJobBase {
    public final FinishingState continuation;
    public final JobCore owner;
    public final ChildNode state;
    public final Object value;

    public ResumeOnCancel(JobCore jobCore, FinishingState finishingState, ChildNode childNode, Object obj) {
        this.owner = jobCore;
        this.continuation = finishingState;
        this.state = childNode;
        this.value = obj;
    }

    @Override // unnamed.CoroutineJobBase
    public final void onCancellation(Throwable th) {
        JobCore jobCore = this.owner;
        jobCore.getClass();
        ChildNode next = JobCore.nextChild(this.state);
        FinishingState finishingState = this.continuation;
        Object obj = this.value;
        if (next != null) {
            do {
                // Any handle other than NoOpHandle.INSTANCE ends this pass and leaves the new
                // handler to carry on the walk; NoOpHandle moves on to the next child.
                if (ErrorReporter.attachHandler(next.child, false, new ResumeOnCancel(jobCore, finishingState, next, obj), 1) != NoOpHandle.INSTANCE) {
                    return;
                } else {
                    next = JobCore.nextChild(next);
                }
            } while (next != null);
        }
        // Reached only when no later child took a handler, so the job completes exactly here.
        jobCore.afterCompletion(jobCore.finalState(finishingState, obj));
    }
}
