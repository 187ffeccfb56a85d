package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs its Callable through runner. Run and completion both clear runner, which releases the
 * holder.
 */
public final class FutureTaskImpl extends AbstractFuture implements RunnableFuture, ListenableFuture {
    public volatile RunnableHolder runner;

    @Override
    public final Object get() throws InterruptedException {
        return super.get();
    }

    @Override
    public final Object get(long j, TimeUnit timeUnit) throws InterruptedException, TimeoutException {
        return super.get(j, timeUnit);
    }

    public FutureTaskImpl(Callable callable) {
        this.runner = new RunnableHolder(this, callable);
    }

    @Override
    public final void addListener(Runnable runnable, Executor executor) {
        super.addListener(runnable, executor);
    }

    /**
     * Only a cancellation that asks for interruption interrupts the running thread. The
     * compare-and-set means a thread is interrupted only while the holder still refers to it. The
     * finally block marks the holder DONE even if interrupt throws. If the task thread had parked,
     * it is unparked so it does not wait forever.
     */
    @Override
    public final void interruptIfRunning() {
        Object value = this.value;
        if ((value instanceof CancelledState) && ((CancelledState) value).wasInterrupted) {
            RunnableHolder runnableHolder = this.runner;
            if (runnableHolder != null) {
                StateFlag stateFlag = RunnableHolder.PARKED;
                StateFlag stateFlag2 = RunnableHolder.DONE;
                Runnable runnable = (Runnable) runnableHolder.get();
                if (runnable instanceof Thread) {
                    ThreadOwnedRunnable threadOwnedRunnable = new ThreadOwnedRunnable(runnableHolder);
                    ThreadOwnedRunnable.setOwner(threadOwnedRunnable, Thread.currentThread());
                    if (runnableHolder.compareAndSet(runnable, threadOwnedRunnable)) {
                        try {
                            ((Thread) runnable).interrupt();
                        } finally {
                            if ((Runnable) runnableHolder.getAndSet(stateFlag2) == stateFlag) {
                                LockSupport.unpark((Thread) runnable);
                            }
                        }
                    }
                }
            }
        }
        // Cleared on every completion path.
        this.runner = null;
    }

    @Override
    public final boolean cancel(boolean z) {
        return super.cancel(z);
    }

    @Override
    public final String pendingToString() {
        RunnableHolder runnableHolder = this.runner;
        // Describes the task only while it is still pending.
        return runnableHolder != null ? new StringBuilder("task=[").append(runnableHolder).append("]").toString() : super.pendingToString();
    }

    @Override
    public final boolean isCancelled() {
        return this.value instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return super.isDone();
    }

    @Override
    public final void run() {
        // runner is null after a run or a completion, so a later call does no work.
        RunnableHolder runnableHolder = this.runner;
        if (runnableHolder != null) {
            runnableHolder.runTask();
        }
        this.runner = null;
    }
}
