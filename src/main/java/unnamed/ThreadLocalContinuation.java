/*
 * Continuation wrapper that carries thread-context state across a resume. Unless a BaseDispatcher
 * intercepts, the constructor runs prepareThreadContext and then updateThreadContext, and saves
 * the context with its state in a per-thread slot. afterResume applies that saved pair first, then
 * resumes the delegate within its own context, applying the final update unless the caller frame's
 * check says otherwise.
 */
package unnamed;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

public final class ThreadLocalContinuation extends CoroutineContinuation {
    /**
     * Set once any thread saves a pair. threadLocal holds a value only for the thread that saved
     * it.
     */
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal threadLocal = new ThreadLocal();

    public ThreadLocalContinuation(Continuation continuation, CoroutineContext coroutineContext) {
        // ContextMarker is added only when it is missing, so an existing marked context is reused
        // as it is.
        super(continuation, coroutineContext.get(ContextMarker.INSTANCE) == null ? coroutineContext.plus(ContextMarker.INSTANCE) : coroutineContext);
        if (!(continuation.getContext().get(ContinuationInterceptor.Key_2) instanceof BaseDispatcher)) {
            Object threadState = ThreadContextUtils.prepareThreadContext(coroutineContext, null);
            ThreadContextUtils.updateThreadContext(coroutineContext, threadState);
            setThreadLocal(coroutineContext, threadState);
        }
    }

    public final boolean clearThreadLocal() {
        // Returns false only when a pair was saved on some thread but this thread holds none. The
        // entry is removed either way.
        boolean z = this.threadLocalIsSet && this.threadLocal.get() == null;
        this.threadLocal.remove();
        return !z;
    }

    public final void setThreadLocal(CoroutineContext context, Object state) {
        this.threadLocalIsSet = true;
        this.threadLocal.set(TuplesKt.to(context, state));
    }

    @Override // CoroutineContinuation
    public final void afterResume(Object obj) {
        // The saved pair is applied once and then dropped, so it cannot run twice.
        if (this.threadLocalIsSet) {
            Pair pair = (Pair) this.threadLocal.get();
            if (pair != null) {
                ThreadContextUtils.updateThreadContext((CoroutineContext) pair.component1(), pair.component2());
            }
            this.threadLocal.remove();
        }
        Object result = CompletionStates.toResult(obj);
        Continuation continuation = this.delegate;
        CoroutineContext coroutineContext = continuation.getContext();
        Object threadState = ThreadContextUtils.prepareThreadContext(coroutineContext, null);
        ThreadLocalContinuation callerFrame = threadState != ThreadContextUtils.noThreadElements ? CoroutineUtils.findCallerFrame(continuation, coroutineContext, threadState) : null;
        try {
            this.delegate.resumeWith(result);
            Unit unit = Unit.INSTANCE;
        } finally {
            // The final update is skipped only when the caller frame's clearThreadLocal returns
            // false.
            if (callerFrame == null || callerFrame.clearThreadLocal()) {
                ThreadContextUtils.updateThreadContext(coroutineContext, threadState);
            }
        }
    }
}
