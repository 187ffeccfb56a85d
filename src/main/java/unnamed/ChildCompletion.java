package unnamed;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Result;

/**
 * Completion handler for one child of an AwaitAll. A failure resumes the continuation with that
 * exception. The last success resumes it with all results.
 */
public final class ChildCompletion extends CoroutineJobBase {
    // 通过字段名反射访问 _disposer$volatile
    public static final AtomicReferenceFieldUpdater DISPOSER_UPDATER = AtomicReferenceFieldUpdater.newUpdater(ChildCompletion.class, Object.class, "_disposer$volatile");
    private volatile Object _disposer$volatile;
    public Disposable handle;
    public final AwaitAll parent;
    public final CancellableCont continuation;

    public ChildCompletion(AwaitAll awaitAll, CancellableContImpl cancellableCont) {
        this.parent = awaitAll;
        this.continuation = cancellableCont;
    }

    @Override
    public final void invoke(Throwable th) {
        if (th != null) {
            // A null result means this call did not resume the continuation, so nothing further is
            // done.
            Failure4 j = this.continuation.tryResumeWithException(th);
            if (j != null) {
                this.continuation.completeResume(j);
                // After the failure resume, handlers for the other children are disposed if a
                // disposer has been set.
                AwaitAllDisposer dispose = (AwaitAllDisposer) DISPOSER_UPDATER.get(this);
                if (dispose != null) {
                    dispose.disposeAll();
                    return;
                }
                return;
            }
            return;
        }
        // Each success decrements the shared counter. Only the call that reaches zero collects the
        // results, in the order of deferreds.
        if (AwaitAll.NOT_COMPLETED_UPDATER.decrementAndGet(this.parent) == 0) {
            Deferred[] deferredArr = this.parent.deferreds;
            ArrayList arrayList = new ArrayList(deferredArr.length);
            for (Deferred deferred : deferredArr) {
                arrayList.add(deferred.getCompleted());
            }
            this.continuation.resumeWith(Result.constructor_impl(arrayList));
        }
    }
}
